// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption), written from the app's calls.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    int timeOut = 10000;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** 等待定位的最长毫秒数, 超时即报告无结果 */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
