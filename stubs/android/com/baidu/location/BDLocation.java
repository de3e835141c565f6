// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation), written from the app's calls.
package com.baidu.location;

public class BDLocation {
    public static final int TYPE_NONE = 0;
    /**
     * Baidu's own codes differ: 61 for GPS and 161 for network fixes.
     */
    public static final int TYPE_GPS = 1;
    public static final int TYPE_NETWORK = 2;

    private final int locType;
    private final double latitude;
    private final double longitude;

    public BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** TYPE_NONE: 没有定位结果 */
    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
