/*
 * Tests the wristband features under Robolectric: body data read from the band and from the local
 * LZH001 table, walking back through past days, how the parser stores band replies, and binding
 * and unbinding a device. Setup grants the BLE permissions, turns on the LE feature and binds the
 * app to one AirBLEService instance. bandAnswers then completes the GATT handshake on the newest
 * connection and keeps the notify characteristic in a field, which bandSends needs, so bandAnswers
 * must run before bandSends. Dates come from Date.getSomeDay: the "" format gives table keys, and
 * "yyyy-MM-dd" gives the text shown on screen.
 */
package com.example.mark.inteligentsport;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mark.inteligentsport.adapter.InfoDeviceAdapter;
import com.example.mark.inteligentsport.greendao.GreenOpenHelper;
import com.example.mark.inteligentsport.greendao.model.LZH001;
import com.example.mark.inteligentsport.service.airbleservice.AirBLEParser;
import com.example.mark.inteligentsport.service.airbleservice.AirBLEService;
import com.example.mark.inteligentsport.sys.Date;
import com.example.mark.inteligentsport.sys.Device;
import com.example.mark.inteligentsport.tool.BlueManager;
import com.example.mark.inteligentsport.widget.activity.BodyActivity1;
import com.example.mark.inteligentsport.widget.activity.LoginActivity;
import com.example.mark.inteligentsport.widget.activity.MainMenuActivity;
import com.example.mark.inteligentsport.widget.activity.WristBand.BleListActivity;
import com.example.mark.inteligentsport.widget.activity.WristBand.InfoDeviceActivity;
import com.example.mark.inteligentsport.widget.activity.WristBand.utils.LZH001DaoUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Body data from the band and the local table, device binding. */
public class WristbandTest extends AppTestBase {
    private static final String BAND = "00:11:22:33:44:55";
    private Application app;
    private AirBLEService svc;
    private BluetoothGattCharacteristic notify;

    @Before
    public void bleDevice() {
        app = RuntimeEnvironment.getApplication();
        // Grants the runtime Bluetooth permissions and reports LE support, so the app's BLE checks
        // pass unless a test switches the feature off again.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BlueManager.init(app);
        svc = Robolectric.setupService(AirBLEService.class);
        // Registers the binder of the service built here, so any bindService call for
        // AirBLEService hands back this same svc, which the tests then drive directly.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AirBLEService.class), svc.onBind(null));
    }

    private BodyActivity1 body() {
        MainMenuActivity main = loggedIn("13800000001", "123456");
        tap(main.findViewById(R.id.b1));
        tap(main.findViewById(R.id.l4));
        return next(main, BodyActivity1.class);
    }

    private static List<BluetoothGatt> gatts() {
        // Each connectGatt on the shadow device for BAND adds one entry to this list, so its size
        // counts how many connection attempts were made.
        return shadowOf(BlueManager.getmBluetoothAdapter().getRemoteDevice(BAND)).getBluetoothGatts();
    }

    /** The band accepts the service's connectGatt and offers the parser's GATT service. */
    private BluetoothGatt bandAnswers() {
        List<BluetoothGatt> gatts = gatts();
        // Picks the newest connection, so this must run after something has called connectGatt for
        // BAND.
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService s = new BluetoothGattService(AirBLEParser.SERVICE_UUID, 0);
        // The numbers are the Android constants: 8 is PROPERTY_WRITE and 16 is PERMISSION_WRITE
        // here; the notify characteristic has PROPERTY_NOTIFY (16) and PERMISSION_READ (1); and
        // the CCC descriptor has PERMISSION_WRITE (16).
        s.addCharacteristic(new BluetoothGattCharacteristic(AirBLEParser.WRITE_UUID, 8, 16));
        notify = new BluetoothGattCharacteristic(AirBLEParser.NOTIFY_UUID, 16, 1);
        notify.addDescriptor(new BluetoothGattDescriptor(AirBLEParser.CCC_UUID, 16));
        s.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(s);
        // Status 0 is GATT_SUCCESS; the connected callback must come before service discovery,
        // because discovery is reported on a connection that is already up.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 0, BluetoothProfile.STATE_CONNECTED);
        shadowOf(gatt).getGattCallback().onServicesDiscovered(gatt, 0);
        idle();
        return gatt;
    }

    /** One reply packet: a kind byte, then unsigned 32-bit little-endian words. */
    private void bandSends(BluetoothGatt gatt, int kind, int... words) {
        // For example, kind 1 with the words 1000, 10000 and 20000 gives 1 + 4 × 3 = 13 bytes: 01,
        // then E8 03 00 00, and so on.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(1 + 4 * words.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put((byte) kind);
        for (int w : words) {
            b.putInt(w);
        }
        notify.setValue(b.array());
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        idle();
    }

    private static String text(BodyActivity1 body, int id) {
        return ((TextView) body.findViewById(id)).getText().toString();
    }

    @Test
    public void bodyDataTodayAndRefresh() {
        BodyActivity1 body = body();
        PtrFrameLayout ptr = (PtrFrameLayout) body.findViewById(R.id.listroot);
        String today = Date.getCurDate("");
        // Opening the screen creates today's row with zero steps; the pull-to-refresh stays active
        // until eight virtual seconds pass with no band, and then warning 3 is shown.
        assertEquals(0, GreenOpenHelper.getLZH001Dao().load(today).getF_steps());
        assertEquals("0", text(body, R.id.t1));
        assertEquals(Date.getCurDate("yyyy-MM-dd"), text(body, R.id.t2));
        assertTrue(ptr.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertFalse(ptr.isRefreshing());
        assertEquals(body.getString(R.string.info_device_warnning3), ShadowToast.getTextOfLatestToast());

        svc.connect(BAND);
        BluetoothGatt gatt = bandAnswers();
        ptr.autoRefresh();
        idle();
        // A refresh writes the single byte 1 to the band; the kind-1 reply 1000, 10000, 20000 is
        // expected to show 1000 steps twice, 20000 as "20.0" and 10000 as "10.0".
        assertArrayEquals(new byte[]{1}, shadowOf(gatt).getLatestWrittenBytes());
        bandSends(gatt, 1, 1000, 10000, 20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ptr.isRefreshing());
        assertEquals("1000", text(body, R.id.t1));
        assertEquals("1000", text(body, R.id.t4));
        assertEquals("20.0", text(body, R.id.t3));
        assertEquals("10.0", text(body, R.id.t5));
    }

    private static String day(int offset) {
        return Date.getSomeDay("yyyy-MM-dd", offset);
    }

    /**
     * Loads the table row keyed by the day in the "" date format; it is null when no row exists
     * for that day.
     */
    private static LZH001 row(int offset) {
        return GreenOpenHelper.getLZH001Dao().load(Date.getSomeDay("", offset));
    }

    private static void tap(View v) {
        v.performClick();
        idle();
    }

    @Test
    public void dayWalkFetchesMissingDaysWithA061() {
        // Day -4 is stored locally with 3000 steps and not uploaded, so the walk back can show
        // that this day is read from the table rather than fetched.
        LZH001DaoUtil.insertOrReplaceLZH001WithUpload(Date.getSomeDay("", -4), 3000, 0, 0, false);
        final BodyActivity1 body = body();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.INVISIBLE, body.findViewById(R.id.right).getVisibility());
        tap(body.findViewById(R.id.left));
        // The first step back fetches day -1 (8200 steps) along with earlier days: rows exist back
        // to day -11, which holds 0 steps, and none exists for day -12.
        waitFor(() -> text(body, R.id.t2).equals(day(-1)));
        assertEquals("8200", text(body, R.id.t1));
        assertEquals(12000, row(-5).getF_steps());
        assertEquals(0, row(-11).getF_steps());
        assertNull(row(-12));
        for (int i = 0; i < 3; i++) {
            tap(body.findViewById(R.id.left));
        }
        assertEquals(day(-4), text(body, R.id.t2));
        assertEquals("3000", text(body, R.id.t1));
        tap(body.findViewById(R.id.right));
        // Stepping forward from day -4 to day -3 shows its fetched 6100 steps, and the right arrow
        // becomes visible once the view is not on today.
        assertEquals("6100", text(body, R.id.t1));
        assertEquals(View.VISIBLE, body.findViewById(R.id.right).getVisibility());
    }

    @Test
    public void dayWalkRules() {
        LZH001DaoUtil.insertOrReplaceLZH001(Date.getSomeDay("", -1), 77, 0, 0);
        MainMenuActivity main = loggedIn("13800000001", "123456");
        tap(main.findViewById(R.id.b1));
        // The LE feature is switched off between the two taps: the first tap only raises the
        // "不支持BLE蓝牙" toast and starts nothing.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        tap(main.findViewById(R.id.l4));
        assertEquals("不支持BLE蓝牙", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        tap(main.findViewById(R.id.l4));
        BodyActivity1 body = next(main, BodyActivity1.class);
        // Stepping back before the first refresh has ended is refused with warning 4, and the date
        // stays on today.
        tap(body.findViewById(R.id.left));
        assertEquals(body.getString(R.string.info_device_warnning4), ShadowToast.getTextOfLatestToast());
        assertEquals(day(0), text(body, R.id.t2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        tap(body.findViewById(R.id.left));
        assertEquals("77", text(body, R.id.t1));
        // Once the refresh has ended, day -1 shows its local 77 steps, and no row appears for day
        // -2.
        assertNull(row(-2));
    }

    @Test
    public void parserStoresBandReplies() {
        svc.connect(BAND);
        BluetoothGatt gatt = bandAnswers();
        // A kind-2 packet carries the day as an integer in the table's key format, then three
        // values; the first is stored as steps and the third as energy, and the row is marked not
        // uploaded.
        int d = Integer.parseInt(Date.getSomeDay("", -3));
        bandSends(gatt, 2, d, 5, 6, 7);
        assertEquals(5, row(-3).getF_steps());
        assertEquals(7, row(-3).getF_energy());
        assertFalse(row(-3).getF_upload());
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        // A kind-1 packet with two words instead of three stores no row for today and sends no
        // broadcast.
        bandSends(gatt, 1, 1, 2);
        assertNull(row(0));
        assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
    }

    private static InfoDeviceActivity devices() {
        MainMenuActivity main = loggedIn("13800000001", "123456");
        ListView menu = (ListView) main.findViewById(R.id.listview);
        // Item 4 of the main menu opens the device screen.
        menu.performItemClick(menu.getAdapter().getView(4, null, menu), 4, 4);
        return next(main, InfoDeviceActivity.class);
    }

    @Test
    public void bindThroughTheDeviceList() {
        InfoDeviceActivity info = devices();
        assertEquals("我的设备", info.getHolder().getTitle().getText().toString());
        assertEquals("未绑定设备", deviceRow(info, R.id.t1));
        tap(deviceView(info).findViewById(R.id.t2));
        BleListActivity ble = next(info, BleListActivity.class);
        assertEquals("搜索设备", ble.getHolder().getTitle().getText().toString());
        BluetoothAdapter adapter = BlueManager.getmBluetoothAdapter();
        shadowOf(BlueManager.getBluetoothManager()).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, adapter.getRemoteDevice("AA:AA:AA:AA:AA:AA"));
        // The connected device is added before the scan is awaited; the scan results then arrive
        // with RSSI -70 and -40.
        waitFor(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        BluetoothAdapter.LeScanCallback cb = shadowOf(adapter).getSingleLeScanCallback();
        cb.onLeScan(adapter.getRemoteDevice("66:66:66:66:66:66"), -70, new byte[0]);
        cb.onLeScan(adapter.getRemoteDevice(BAND), -40, new byte[0]);
        idle();
        ListView found = (ListView) ble.findViewById(R.id.list);
        assertEquals(3, found.getAdapter().getCount());
        // The already-connected device is listed first, followed by the scanned devices from
        // strongest to weakest signal.
        String[] order = {"AA:AA:AA:AA:AA:AA", BAND, "66:66:66:66:66:66"};
        for (int i = 0; i < 3; i++) {
            assertEquals(order[i], ((TextView) found.getAdapter().getView(i, null, found).findViewById(R.id.device_address)).getText().toString());
        }
        found.performItemClick(found.getAdapter().getView(1, null, found), 1, 1);
        clickInDialog("是");
        // Confirming the pick connects to the band; only after bandAnswers finishes the handshake
        // does the search screen close and the address get stored.
        bandAnswers();
        assertTrue(ble.isFinishing());
        assertEquals("设备地址:" + BAND, deviceRow(info, R.id.t4));
        assertEquals(BAND, Device.getBlueTooth().getAddress());
        ListView rows = (ListView) info.findViewById(R.id.list);
        InfoDeviceAdapter devices = (InfoDeviceAdapter) rows.getAdapter();
        devices.setList(Arrays.asList(new InfoDeviceActivity.Info(null), new InfoDeviceActivity.Info(null)));
        // Row 1 is drawn into row 0's recycled view; with a null Info, its t2 has no click
        // listener, so performClick returns false.
        assertFalse(devices.getView(1, devices.getView(0, null, rows), rows).findViewById(R.id.t2).performClick());
    }

    /** Declining to turn Bluetooth on closes the search instead of asking again on resume. */
    @Test
    public void bluetoothDeclinedClosesTheSearch() {
        InfoDeviceActivity info = devices();
        shadowOf(BlueManager.getmBluetoothAdapter()).setEnabled(false);
        tap(deviceView(info).findViewById(R.id.t2));
        // The search screen is built through a controller so that the test can pause and resume it
        // around the cancelled result, in the order the system would use.
        ActivityController<BleListActivity> search = Robolectric.buildActivity(BleListActivity.class, shadowOf(info).getNextStartedActivity()).setup();
        BleListActivity ble = still(search.get());
        Intent[] ask = new Intent[1];
        waitFor(() -> (ask[0] = askedToEnable(ble)) != null);
        search.pause();
        shadowOf(ble).receiveResult(ask[0], Activity.RESULT_CANCELED, null);
        search.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ble.isFinishing());
        assertNull(askedToEnable(ble));
    }

    /** The next request to turn Bluetooth on that the screen started, if any. */
    private static Intent askedToEnable(Activity a) {
        // Each call removes queued requests until it finds an enable request, so requests of any
        // other kind are dropped and a second call only sees newer requests.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(r.intent.getAction())) {
                return r.intent;
            }
        }
        return null;
    }

    @Test
    public void unbindFromTheAirButton() {
        svc.connect(BAND);
        bandAnswers();
        BodyActivity1 body = body();
        tap(body.findViewById(R.id.air));
        InfoDeviceActivity info = next(body, InfoDeviceActivity.class);
        assertEquals("解绑", deviceRow(info, R.id.t2));
        int gatts = gatts().size();
        // A freshly started service connects again to the bound address, adding one GATT; after
        // unbinding, the address is "" and another start adds none.
        Robolectric.buildService(AirBLEService.class).create().startCommand(0, 1);
        assertEquals(gatts + 1, gatts().size());
        tap(deviceView(info).findViewById(R.id.t2));
        clickInDialog("是");
        assertEquals("未绑定设备", deviceRow(info, R.id.t1));
        assertEquals("", Device.getBlueTooth().getAddress());
        assertNull(svc.getmBluetoothGatt());
        Robolectric.buildService(AirBLEService.class).create().startCommand(0, 1);
        assertEquals(gatts + 1, gatts().size());
    }

    /**
     * Inflates a fresh view for row 0 on every call, so what it reads reflects the adapter's
     * current data.
     */
    private static View deviceView(InfoDeviceActivity info) {
        ListView rows = (ListView) info.findViewById(R.id.list);
        return rows.getAdapter().getView(0, null, rows);
    }

    private static String deviceRow(InfoDeviceActivity info, int id) {
        return ((TextView) deviceView(info).findViewById(id)).getText().toString();
    }
}
