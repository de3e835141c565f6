/*
 * Adds a binding to AirBLEService on top of BaseActivity. onCreate binds the service. The
 * connection stores the instance in bleService and broadcasts ACTIONBLESERIVEREADY, so btReceiver
 * learns it can use the service. onStart registers btReceiver for every action in infs, but only
 * on the first call. Subclasses must set btReceiver and extend infs before onStart. onDestroy
 * unregisters the receiver and unbinds.
 */
package com.example.mark.inteligentsport.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.example.mark.inteligentsport.service.airbleservice.AirBLEService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 绑定手环服务的界面基类: 子类在 onCreate 中设置 btReceiver 并向 infs 添加要监听的动作,
 * onStart 时注册, 服务绑定后广播 ACTIONBLESERIVEREADY
 */
public class BaseBlueActivity extends BaseActivity {
    public static final String ACTIONBLESERIVEREADY = BaseBlueActivity.class.getName() + ".ACTIONBLESERIVEREADY";

    protected AirBLEService bleService;
    protected BaseBroadCast btReceiver;
    /**
     * Default actions. Subclasses may add more, but only actions already present at the first
     * onStart are registered.
     */
    protected List<String> infs = new ArrayList<>(Arrays.asList(ACTIONBLESERIVEREADY,
            AirBLEService.ACTION_CONNECTED, AirBLEService.ACTION_DISCONNECTED,
            "com.airbleservice.action.device.found", "com.airbleservice.action.scan.start"));
    private boolean registered = false;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bleService = ((AirBLEService.LocalBinder) service).getService();
            // bleService is assigned before the broadcast, so code handling ACTIONBLESERIVEREADY
            // finds it non-null.
            sendBroadcast(new Intent(ACTIONBLESERIVEREADY));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Reset when the service connection is lost. Code using bleService afterwards must
            // check it for null.
            bleService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindService(new Intent(this, AirBLEService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // registered stops later onStart calls from registering again. The receiver stays
        // registered through onStop until onDestroy.
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            for (String action : infs) {
                filter.addAction(action);
            }
            registerReceiver(btReceiver, filter);
            registered = true;
        }
    }

    @Override
    protected void onDestroy() {
        if (registered) {
            unregisterReceiver(btReceiver);
        }
        unbindService(connection);
        super.onDestroy();
    }
}
