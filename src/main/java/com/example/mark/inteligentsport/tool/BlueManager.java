/*
 * Wraps Bluetooth LE discovery in static state that every method shares. init checks for LE
 * support, starts a background HandlerThread and builds the runnables and scan callbacks.
 * startDiscover stops any running scan and schedules startrn 1.5 s later; startrn broadcasts a
 * scan-start intent, begins the scan and schedules cancelDiscover 15 s after that. Each device the
 * scan reports has its RSSI stored in Device.rssiMap and is rebroadcast as a device-found intent.
 * init must run first, and on a device without LE it leaves the adapter unset, so the discovery
 * calls skip their work.
 */
package com.example.mark.inteligentsport.tool;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.example.mark.inteligentsport.sys.Device;
import com.example.mark.inteligentsport.utils.SystemDebug;

public class BlueManager{

    public static String TAG = "BlueManager";
    public static BluetoothManager bluetoothManager = null;
    public static BluetoothAdapter mBluetoothAdapter = null;
    private static Context context = null;
    private static Boolean isSupport = false;
    private static Boolean scanning = false;
    private static BluetoothAdapter.LeScanCallback startcb;
    private static BluetoothAdapter.LeScanCallback stopcb;
    private static Runnable stoprn;
    private static Runnable startrn;
    private static Handler handler;
    private static HandlerThread thread;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void init(Context context){
        BlueManager.context = context;

        // Without the LE feature the rest of init is skipped, so handler, runnables, callbacks and
        // adapter all stay null.
        if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
            isSupport = true;
        }

        if(isSupport){
            // The start and stop runnables run on this thread's looper, so the 1.5 s and 15 s
            // delays never block the thread that calls startDiscover.
            thread = new HandlerThread(TAG);
            thread.start();
            handler = new Handler(thread.getLooper());

            stoprn = new Runnable() {
                @Override
                public void run() {
                    cancelDiscover();
                }
            };
            startrn = new Runnable() {
                @Override
                public void run() {
                    //发送开始扫描广播
                    Intent intent = new Intent("com.airbleservice.action.scan.start");
                    BlueManager.context.sendBroadcast(intent);

                    // startLeScan returns whether the scan actually began, and startDiscover reads
                    // that flag to decide whether to stop a scan first.
                    scanning = mBluetoothAdapter.startLeScan(startcb);
                    handler.removeCallbacks(stoprn);
                    // Removing any pending stop before posting a new one gives each start a full
                    // window: if a start at t=0 set a stop for t=15 s, another start at t=10 s
                    // moves the stop to t=25 s.
                    handler.postDelayed(stoprn, 15000);
                }
            };

            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();

            startcb = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
                    // The map is keyed by MAC address, so repeated advertisements from one device
                    // overwrite its earlier reading with the latest RSSI.
                    Device.rssiMap.put(bluetoothDevice.getAddress(), rssi);
                    BlueManager.broadcastDevice(bluetoothDevice, rssi, bytes);
                }
            };

            // Forwards found devices the same way as startcb but leaves the RSSI map alone and
            // clears the scanning flag.
            stopcb = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
                    BlueManager.broadcastDevice(bluetoothDevice, rssi, bytes);
                    BlueManager.scanning = false;
                }
            };
        }
    }

    /**
     * 发送蓝牙扫描到的设备
     * @param bluetoothDevice
     * @param rssi
     * @param bytes
     */
    private static void broadcastDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes){
        // Only the device object goes into the intent as an extra; rssi and the advertisement
        // bytes are not attached.
        Intent intent = new Intent("com.airbleservice.action.device.found");
        intent.putExtra("com.airbleservice.data.device", bluetoothDevice);
        BlueManager.context.sendBroadcast(intent);
        SystemDebug.d(TAG, bluetoothDevice.getAddress());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void cancelDiscover(){
        // Runs on the handler thread when the 15 s timer fires and can also be called directly; it
        // does not change the scanning flag.
        if(mBluetoothAdapter != null){
            //扫描是用startcb启动的，停止时也要用同一个回调
            mBluetoothAdapter.stopLeScan(startcb);
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void startDiscover(){
        if(mBluetoothAdapter != null){
            // A scan still marked as running is stopped at once, before the new start is
            // scheduled.
            if(scanning) {
                mBluetoothAdapter.stopLeScan(startcb);
                scanning = false;
            }
            handler.removeCallbacks(startrn);
            // Pending starts are replaced, so several calls within 1.5 s produce one scan start,
            // 1.5 s after the last call.
            handler.postDelayed(startrn, 1500);
        }
    }

    /***************************************************************************
     * 属性存取的方法
     ***************************************************************************/
    public static BluetoothManager getBluetoothManager() {
        return bluetoothManager;
    }

    /**
     * Replacing the manager does not change mBluetoothAdapter, which is what the discovery methods
     * use.
     */
    public static void setBluetoothManager(BluetoothManager bluetoothManager) {
        BlueManager.bluetoothManager = bluetoothManager;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        BlueManager.context = context;
    }

    public static Boolean getIsSupport() {
        return isSupport;
    }

    public static void setIsSupport(Boolean isSupport) {
        BlueManager.isSupport = isSupport;
    }

    public static BluetoothAdapter getmBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    public static void setmBluetoothAdapter(BluetoothAdapter mBluetoothAdapter) {
        BlueManager.mBluetoothAdapter = mBluetoothAdapter;
    }
}
