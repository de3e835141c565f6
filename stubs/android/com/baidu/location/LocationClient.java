// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): a device, so it hands on to
// Android's LocationManager (last known fix, else one fresh update from the GPS or network provider).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener update = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            deliver(null);
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        List<String> providers = new ArrayList<>();
        if (option.openGps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        try {
            for (String provider : providers) {
                final Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(last);
                        }
                    });
                    return;
                }
            }
            for (String provider : providers) {
                manager.requestSingleUpdate(provider, update, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            providers.clear();
        }
        main.postDelayed(timeout, providers.isEmpty() ? 0 : option.timeOut);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(timeout);
        manager.removeUpdates(update);
    }

    private void deliver(Location fix) {
        if (!started) {
            return;
        }
        stop();
        // Latitude and longitude are Android's WGS-84 values as given; Baidu's SDK returns
        // converted coordinates (GCJ-02 or BD-09), so points may not match those the real SDK
        // would report.
        BDLocation location = fix == null ? new BDLocation(BDLocation.TYPE_NONE, 0, 0)
                : new BDLocation(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                        ? BDLocation.TYPE_GPS : BDLocation.TYPE_NETWORK, fix.getLatitude(), fix.getLongitude());
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
