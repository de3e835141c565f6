/*
 * Keeps the band's scanned signal strengths and one shared address holder. getBlueTooth reloads
 * the holder's address from preferences on every call, and putArrtibute writes it back.
 */
package com.example.mark.inteligentsport.sys;

import com.example.mark.inteligentsport.tool.PreferenceTool;

import java.util.HashMap;

/**
 * 手环设备信息: 扫描到的信号强度, 绑定的设备地址(存于 PreferenceTool)
 */
public class Device {
    private static final String ADDRESS = "DEVICE_BLUETOOTH_ADDRESS";
    public static HashMap<String, Integer> rssiMap = new HashMap<>();
    private static final BlueTooth blueTooth = new BlueTooth();

    /** 每次从存储读回地址, 注销清空存储后不再按旧地址重连 */
    public static BlueTooth getBlueTooth() {
        blueTooth.setAddress(PreferenceTool.getPrefs().getString(ADDRESS, ""));
        return blueTooth;
    }

    public static void putArrtibute() {
        // Saves whatever address the shared holder has right now, so set it on the object returned
        // by getBlueTooth first.
        PreferenceTool.getEditor().putString(ADDRESS, blueTooth.getAddress()).commit();
    }

    public static class BlueTooth {
        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
