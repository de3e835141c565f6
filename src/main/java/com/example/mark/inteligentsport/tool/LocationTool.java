/*
 * Wraps one static location client. init creates it with GPS on and a timeout, and start and stop
 * drive it. The listener base class stores each result in the static coordinates and then hands it
 * to the subclass. Run init before start, stop or getClient, because client is null until then.
 */
package com.example.mark.inteligentsport.tool;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位: 最近一次结果存在 latitude/longtitude, 无结果时为 -1
 */
public class LocationTool {
    public static double latitude = -1;
    public static double longtitude = -1;
    public static LocationClientOption option1;
    private static LocationClient client;

    public static void init(Context context) {
        // The application context keeps the client from holding on to the activity that called
        // init.
        client = new LocationClient(context.getApplicationContext());
        option1 = new LocationClientOption();
        option1.setOpenGps(true);
        option1.setTimeOut(10000);
        client.setLocOption(option1);
    }

    public static LocationClient getClient() {
        return client;
    }

    public static void start() {
        client.start();
    }

    public static void stop() {
        client.stop();
    }

    /** 定位结束(有无结果)都调用 toSucess, 无结果时坐标为 -1 */
    public abstract static class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The coordinates are written before toSucess runs, so a subclass can read latitude
            // and longtitude inside it.
            if (location.getLocType() == BDLocation.TYPE_NONE) {
                latitude = -1;
                longtitude = -1;
            } else {
                latitude = location.getLatitude();
                longtitude = location.getLongitude();
            }
            toSucess(location);
        }

        public abstract void toSucess(BDLocation location);
    }
}
