/*
 * Lists nearby Bluetooth LE devices, strongest signal first, and connects or disconnects one
 * through the inherited bleService after a confirm dialog. A pull-to-refresh header drives
 * scanning: resuming triggers it, its refresh callback calls scanDevice, and pausing cancels
 * discovery. Devices reach the list through broadcast actions handled by the receiver built in
 * onCreate. That receiver clears the list when a scan starts, adds each found device and closes
 * the screen once a device connects. Each row shows connection status, read live from the system
 * Bluetooth manager's GATT-connected list.
 */
package com.example.mark.inteligentsport.widget.activity.WristBand;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseBlueActivity;
import com.example.mark.inteligentsport.base.BaseBroadCast;
import com.example.mark.inteligentsport.sys.Device;
import com.example.mark.inteligentsport.tool.BlueManager;
import com.example.mark.inteligentsport.utils.SystemDebug;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

@SuppressLint("NewApi")
/*
  展示设备列表界面
 */
public class BleListActivity extends BaseBlueActivity implements AdapterView.OnItemClickListener {
    /**
     * The screen has a single adapter; both the broadcast receiver and the scan callback add
     * devices to it.
     */
    private LeDeviceListAdapter mLeDeviceListAdapter;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Holds the latest confirm dialog so its button listeners can dismiss it; each item click
     * replaces it.
     */
    private MaterialDialog mdialog;

    /**
     * Request code that ties the enable-Bluetooth prompt started in scanDevice to the check in
     * onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * Main-thread handler used for the delayed auto-refresh and for closing the refresh header.
     */
    private Handler mHandler;

    @Bind(R.id.list)
    ListView listView;

    @Bind(R.id.listroot)
    PtrClassicFrameLayout listroot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContainer(R.layout.ac_blelist);
        ButterKnife.bind(this);

        mHandler = new Handler();

        // 检查手机是否支持BLE
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "不支持BLE", Toast.LENGTH_SHORT).show();
            finish();
        }

        //初始化Bluetooth adapter
        mBluetoothAdapter = BlueManager.getBluetoothManager().getAdapter();

        initViews();
        initList();

        // The receiver is stored in the inherited btReceiver field; this code only defines what
        // each action does.
        btReceiver = new BaseBroadCast() {

            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                final String action = intent.getAction();
                SystemDebug.d("Action:" + action);
                if (action.equals("com.airbleservice.action.device.found")) {

                    if (action.equals("com.airbleservice.action.device.found")) {
                        BluetoothDevice device = intent.getParcelableExtra("com.airbleservice.data.device");
                        SystemDebug.d("ACTION_FOUND:" + device.getAddress());
                        // The RSSI comes from Device.rssiMap, keyed by the device address, so that
                        // map must hold an entry for the address before this broadcast arrives.
                        mLeDeviceListAdapter.addDevice(new AirDevice(device, Device.rssiMap.get(device.getAddress())));
                    }
                } else if (action.equals("com.airbleservice.action.scan.start")) {
                    SystemDebug.d("AirBLEService.ACTIONSCANSTART");
                    // A new scan empties the list, then re-adds devices already connected over
                    // GATT with RSSI 0, so they stay listed before the scan reports them.
                    mLeDeviceListAdapter.clear();
                    List<BluetoothDevice> list = BlueManager.getBluetoothManager().getConnectedDevices(BluetoothProfile.GATT);
                    if (list != null) {
                        for (BluetoothDevice device : list) {
                            mLeDeviceListAdapter.addDevice(new AirDevice(device, 0));
                        }
                    }
                } else if (action.equals("com.airbleservice.action.scan.finished")) {

                } else if (action.equals("com.airbleservice.action.connected")) {
                    // A successful connection ends the device search and closes this screen.
                    finish();
                }
                // The list is redrawn after every action, including ones that change nothing.
                mLeDeviceListAdapter.notifyDataSetChanged();
            }
        };


    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume triggers the pull-to-refresh, which calls scanDevice and so starts a fresh
        // discovery, unless the screen is closing.
        if (!isFinishing()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listroot.autoRefresh();
                }
            }, 150);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops discovery while the screen is hidden; the next resume starts a new one through the
        // refresh.
        BlueManager.cancelDiscover();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Bluetooth stays off when the user declines to enable it, so the search closes instead of
        // asking again on the next resume.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    private void initList() {
        mLeDeviceListAdapter = new LeDeviceListAdapter();
        listView.setAdapter(mLeDeviceListAdapter);
        listView.setOnItemClickListener(this);

        // Keeps the refresh header visible for at least 1000 ms, even when the refresh completes
        // sooner.
        listroot.setLoadingMinTime(1000);
        listroot.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                SystemDebug.d("BlueDevice Refresh");
                scanDevice();
            }
        });
        SystemDebug.d("BleList initList");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Each row's view carries its AirDevice as a tag, set in getView, so the clicked device is
        // read from the view rather than by position.
        Boolean connected = false;
        AirDevice device = (AirDevice) view.getTag();
        final String curAddress = device.getDevice().getAddress();
        // Connection state is checked at click time, so the dialog offers to disconnect a
        // connected device and to connect any other, using its address.
        connected = isConnected(device.getDevice());
        mdialog = new MaterialDialog(this);
        if (connected) {
            mdialog.setMessage("确定要断开地址为" + curAddress + "的设备吗");
            mdialog.setPositiveButton("是", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bleService.disconnect(curAddress);
                    mdialog.dismiss();
                }
            });

        } else {
            mdialog.setMessage("确定要连接地址为" + curAddress + "的设备吗");
            mdialog.setPositiveButton("是", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bleService.connect(curAddress);
                    mdialog.dismiss();
                }
            });
        }
        mdialog.setNegativeButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
        mdialog.show();
    }


    // Adapter for holding devices found through scanning.
    private class LeDeviceListAdapter extends BaseAdapter {
        /**
         * Holds one entry per device address, sorted by RSSI with the strongest first after every
         * addDevice.
         */
        private ArrayList<AirDevice> mLeDevices;
        private LayoutInflater mInflator;

        public LeDeviceListAdapter() {
            super();
            mLeDevices = new ArrayList<AirDevice>();
            mInflator = getLayoutInflater();
        }

        /**
         * Updates the entry with the same address in place, or appends a new one, then re-sorts.
         * It does not refresh the view, so callers must call notifyDataSetChanged.
         */
        public void addDevice(AirDevice device) {
            boolean found = false;
            for (int i = 0; i < mLeDevices.size(); i++) {
                if (mLeDevices.get(i).device.getAddress().equals(device.device.getAddress())) {
                    mLeDevices.get(i).rssi = device.rssi;
                    mLeDevices.get(i).device = device.device;
                    found = true;
                }
            }
            if (!found) {
                mLeDevices.add(device);
            }
            if (!mLeDevices.isEmpty()) {
                Collections.sort(mLeDevices, new Comparator<AirDevice>() {

                    @Override
                    public int compare(AirDevice air1, AirDevice air2) {
                        // Descending order: for RSSI -40 and -70, compare(-70, -40) gives 30, so
                        // -40 sorts first. Connected devices added with 0 sit above scanned ones,
                        // whose RSSI is negative dBm.
                        return air2.rssi - air1.rssi;
                    }
                });
            }
        }

        public AirDevice getDevice(int position) {
            return mLeDevices.get(position);
        }

        public void clear() {
            mLeDevices.clear();
        }

        @Override
        public int getCount() {
            return mLeDevices.size();
        }

        @Override
        public Object getItem(int i) {
            return mLeDevices.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, since entries have no stable ids and are re-sorted
            // on every add.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Boolean connected = false;
            // A fresh holder is bound to the row view on every call, whether the view is new or
            // recycled.
            ViewHolder viewHolder = new ViewHolder();
            AirDevice device = mLeDevices.get(i);
            final String deviceName;
            if (view == null) {
                view = mInflator.inflate(R.layout.listitem_device, null);
            }
            // Status is looked up from the manager each time a row is drawn, so it reflects
            // connects and disconnects once the list redraws.
            connected = isConnected(device.getDevice());
            ButterKnife.bind(viewHolder, view);
            deviceName = device.device.getName();
            if (deviceName != null && deviceName.length() > 0)
                viewHolder.deviceName.setText(deviceName);
            else
                viewHolder.deviceName.setText("未知设备");
            viewHolder.deviceAddress.setText(device.device.getAddress());
            // The view named for RSSI shows connection status, not signal strength.
            if (connected)
                viewHolder.deviceRssi.setText("已连接");
            else
                viewHolder.deviceRssi.setText("未连接");

            // onItemClick depends on this tag to find the device behind the tapped row.
            view.setTag(device);
            return view;
        }

        public LayoutInflater getmInflator() {
            return mInflator;
        }

        public void setmInflator(LayoutInflater mInflator) {
            this.mInflator = mInflator;
        }

        public ArrayList<AirDevice> getmLeDevices() {
            return mLeDevices;
        }

        public void setmLeDevices(ArrayList<AirDevice> mLeDevices) {
            this.mLeDevices = mLeDevices;
        }
    }

    /**
     * Pairs a device with its RSSI; the list matches entries by the device address, and connected
     * devices listed without a scan get RSSI 0.
     */
    @SuppressLint("NewApi")
    class AirDevice {
        public BluetoothDevice device;
        public String name;
        public int rssi;

        public AirDevice(BluetoothDevice d, int r) {
            device = d;
            rssi = r;
        }

        public BluetoothDevice getDevice() {
            return device;
        }

        public void setDevice(BluetoothDevice device) {
            this.device = device;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRssi() {
            return rssi;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }
    }

    /**
     * LE scan callback that hands each result to the adapter on the main thread, where the adapter
     * and ListView are updated.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @SuppressLint("NewApi")
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AirDevice airDevice = new AirDevice(device, rssi);
                            mLeDeviceListAdapter.addDevice(airDevice);
                            mLeDeviceListAdapter.notifyDataSetChanged();
                        }
                    });
                }
            };

    /**
     * True when any GATT-connected device in the system Bluetooth manager has the same address;
     * false when the manager returns no list.
     */
    private Boolean isConnected(BluetoothDevice device) {
        Boolean connected = false;
        String address = device.getAddress();
        List<BluetoothDevice> list = BlueManager.bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        if (list != null) {
            for (BluetoothDevice d : list) {
                if (d.getAddress().equals(address)) {
                    connected = true;
                    break;
                }
            }
        }
        return connected;
    }

    /**
     * Holds the three row text views; ButterKnife fills them from listitem_device each time
     * getView binds a holder.
     */
    static class ViewHolder {
        @Bind(R.id.device_name)
        TextView deviceName;
        @Bind(R.id.device_address)
        TextView deviceAddress;
        @Bind(R.id.device_rssi)
        TextView deviceRssi;

        public TextView getDeviceAddress() {
            return deviceAddress;
        }

        public void setDeviceAddress(TextView deviceAddress) {
            this.deviceAddress = deviceAddress;
        }

        public TextView getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(TextView deviceName) {
            this.deviceName = deviceName;
        }

        public TextView getDeviceRssi() {
            return deviceRssi;
        }

        public void setDeviceRssi(TextView deviceRssi) {
            this.deviceRssi = deviceRssi;
        }

    }

    private void initViews() {

    }

    /**
     * Called from the pull-to-refresh callback. Discovery starts right away, even while the enable
     * prompt is still open. The header closes after 1500 ms whatever the scan has found, and
     * devices keep arriving as they are reported.
     */
    void scanDevice() {
        // Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently enabled,
        // fire an intent to display a dialog asking the user to grant permission to enable it.
        if (!mBluetoothAdapter.isEnabled()) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        }
        BlueManager.startDiscover();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listroot.refreshComplete();
            }
        }, 1500);
    }
}
