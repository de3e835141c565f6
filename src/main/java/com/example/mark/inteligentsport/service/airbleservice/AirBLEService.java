/*
 * Owns the single GATT link to the band. connect closes any previous link and calls connectGatt.
 * The callback ignores events from any GATT other than the current one; on connect it starts
 * service discovery and broadcasts ACTION_CONNECTED. Discovery leads to parser.enableNotify, and
 * each characteristic change to parser.parse. disconnect is reached from explicit calls, remote
 * disconnects, ACTION_REQUEST_DISCONNECT broadcasts and onDestroy.
 */
package com.example.mark.inteligentsport.service.airbleservice;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.example.mark.inteligentsport.sys.Device;
import com.example.mark.inteligentsport.tool.BlueManager;

/**
 * 手环服务: 连接/断开手环, 经 parser 收发运动数据。
 * 以 startService 启动(autoBlue)时重连已绑定的地址。
 */
public class AirBLEService extends Service {
    public static final String ACTION_CONNECTED = "com.airbleservice.action.connected";
    public static final String ACTION_DISCONNECTED = "com.airbleservice.action.disconnected";
    public static final String ACTION_REQUEST_DISCONNECT = "com.airbleservice.action.request.disconnect";
    public static final String ACTION_CURDATA = "com.airbleservice.action.curdata";

    public AirBLEParser parser = new AirBLEParser(this);
    private final IBinder binder = new LocalBinder();
    /**
     * Set as soon as a connection attempt starts. It identifies the live link for the callback
     * filter and for disconnect.
     */
    private BluetoothGatt gatt;
    /**
     * Set only after STATE_CONNECTED, so getmBluetoothGatt stays null while a connection is still
     * in progress.
     */
    private BluetoothGatt mBluetoothGatt;

    public class LocalBinder extends Binder {
        public AirBLEService getService() {
            return AirBLEService.this;
        }
    }

    private final BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            disconnect(null);
        }
    };

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Drops events from a GATT that disconnect has already closed or that connect has
            // replaced.
            if (g != gatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mBluetoothGatt = g;
                g.discoverServices();
                sendBroadcast(new Intent(ACTION_CONNECTED));
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                disconnect(null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            parser.enableNotify(g);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            parser.parse(c.getValue());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(disconnectReceiver, new IntentFilter(ACTION_REQUEST_DISCONNECT));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String address = Device.getBlueTooth().getAddress();
        // Reconnects only when no link exists and an address is stored. START_STICKY asks the
        // system to restart the service after it is killed.
        if (gatt == null && !TextUtils.isEmpty(address)) {
            connect(address);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(disconnectReceiver);
        disconnect(null);
        super.onDestroy();
    }

    public void connect(String address) {
        // Closing first keeps at most one GATT open; autoConnect false makes a direct connection
        // attempt.
        disconnect(null);
        gatt = BlueManager.getmBluetoothAdapter().getRemoteDevice(address).connectGatt(this, false, callback);
        Device.getBlueTooth().setAddress(address);
        Device.putArrtibute();
    }

    /** address 为 null 时断开当前设备 */
    public void disconnect(String address) {
        // A non-null address that does not match the current device leaves the link alone.
        if (gatt == null || address != null && !address.equals(gatt.getDevice().getAddress())) {
            return;
        }
        BluetoothGatt g = gatt;
        // The fields are cleared before disconnect and close. A later STATE_DISCONNECTED callback
        // then fails the g != gatt check and does not run disconnect a second time.
        gatt = null;
        mBluetoothGatt = null;
        g.disconnect();
        g.close();
        sendBroadcast(new Intent(ACTION_DISCONNECTED));
    }

    public BluetoothGatt getmBluetoothGatt() {
        return mBluetoothGatt;
    }
}
