/*
 * Shows a single-row list describing the band connection. The row is built from the bluetooth
 * service's current GATT object, or from null when bleService is null. A receiver stored in the
 * base class's btReceiver field rebuilds the row on each broadcast it gets, and onCreate also
 * builds it once right away.
 */
package com.example.mark.inteligentsport.widget.activity.WristBand;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.adapter.InfoDeviceAdapter;
import com.example.mark.inteligentsport.base.BaseBlueActivity;
import com.example.mark.inteligentsport.base.BaseBroadCast;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的设备: 手环是否已绑定, 绑定或解绑
 */
public class InfoDeviceActivity extends BaseBlueActivity {
    @Bind(R.id.list)
    ListView list;

    private InfoDeviceAdapter adapter = new InfoDeviceAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_info_device);
        ButterKnife.bind(this);
        list.setAdapter(adapter);
        btReceiver = new BaseBroadCast() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // super runs first, so the base receiver's handling comes before the refresh.
                super.onReceive(context, intent);
                refresh();
            }
        };
        refresh();
    }

    private void refresh() {
        List<Info> infos = new ArrayList<>();
        // A null gatt is passed through as is, so handling that case is left to the adapter.
        infos.add(new Info(bleService == null ? null : bleService.getmBluetoothGatt()));
        adapter.setList(infos);
        adapter.notifyDataSetChanged();
    }

    public static class Info {
        private final BluetoothGatt gatt;

        public Info(BluetoothGatt gatt) {
            this.gatt = gatt;
        }

        public BluetoothGatt getGatt() {
            return gatt;
        }
    }
}
