/*
 * Protocol half of AirBLEService. The service calls enableNotify once services are discovered and
 * hands each notification to parse, while getSpData sends the read request. Decoded values go to
 * LZH001DaoUtil, and only today's packet also triggers a broadcast.
 */
package com.example.mark.inteligentsport.service.airbleservice;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Intent;

import com.example.mark.inteligentsport.sys.Date;
import com.example.mark.inteligentsport.widget.activity.WristBand.utils.LZH001DaoUtil;

import java.util.UUID;

/**
 * 手环数据协议。服务 SERVICE_UUID 下: 向 WRITE_UUID 写请求, 从 NOTIFY_UUID 的通知收应答。
 * 多字节整数均为无符号 32 位小端, 每包不超过 20 字节(默认 MTU)。
 * 请求 "读运动数据": [0]=0x01
 * 今日应答: [0]=0x01, [1..4] 步数, [5..8] 距离(米), [9..12] 能量(卡)
 * 历史应答(每天一包): [0]=0x02, [1..4] 日期 yyyyMMdd 的十进制值(如 20160315),
 *          [5..8] 步数, [9..12] 距离(米), [13..16] 能量(卡)
 * 今日数据存为当天的 LZH001 并广播 com.airbleservice.action.curdata, 历史数据存为对应日期的 LZH001。
 */
public class AirBLEParser {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Client Characteristic Configuration descriptor. Writing ENABLE_NOTIFICATION_VALUE
     * to it is what makes the device send notifications.
     */
    public static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final AirBLEService service;

    AirBLEParser(AirBLEService service) {
        this.service = service;
    }

    /**
     * Uses the service's connected GATT, which stays null until the link reports connected. A call
     * made before then is dropped without retry.
     */
    public void getSpData() {
        BluetoothGatt gatt = service.getmBluetoothGatt();
        if (gatt == null || gatt.getService(SERVICE_UUID) == null) {
            return;
        }
        BluetoothGattCharacteristic c = gatt.getService(SERVICE_UUID).getCharacteristic(WRITE_UUID);
        c.setValue(new byte[]{0x01});
        gatt.writeCharacteristic(c);
    }

    void enableNotify(BluetoothGatt gatt) {
        if (gatt.getService(SERVICE_UUID) == null) {
            return;
        }
        BluetoothGattCharacteristic c = gatt.getService(SERVICE_UUID).getCharacteristic(NOTIFY_UUID);
        gatt.setCharacteristicNotification(c, true);
        BluetoothGattDescriptor d = c.getDescriptor(CCC_UUID);
        d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(d);
    }

    public void parse(byte[] v) {
        // Length guards: 13 bytes is a type byte plus three 4-byte values, and 17 is a type byte
        // plus four. Shorter packets, or packets with any other type byte, are ignored.
        if (v.length >= 13 && v[0] == 0x01) {
            LZH001DaoUtil.insertOrReplaceLZH001(Date.getCurDate(""), u32(v, 1), u32(v, 5), u32(v, 9));
            service.sendBroadcast(new Intent(AirBLEService.ACTION_CURDATA));
        } else if (v.length >= 17 && v[0] == 0x02) {
            onGetHisSp(String.valueOf(u32(v, 1)), u32(v, 5), u32(v, 9), u32(v, 13));
        }
    }

    private void onGetHisSp(String date, long steps, long distance, long energy) {
        LZH001DaoUtil.insertOrReplaceLZH001(date, steps, distance, energy);
    }

    private static long u32(byte[] v, int i) {
        // Masks each byte with 0xFFL to stop sign extension and assembles the value little-endian
        // in a long, so results up to 4294967295 stay positive. For example, the hex bytes 10 27
        // 00 00 give 0x2710 = 10000.
        return (v[i] & 0xFFL) | (v[i + 1] & 0xFFL) << 8 | (v[i + 2] & 0xFFL) << 16 | (v[i + 3] & 0xFFL) << 24;
    }
}
