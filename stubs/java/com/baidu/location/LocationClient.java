// Stand-in for the Baidu location SDK's LocationClient: it hands on to the platform LocationManager
// (GPS when the option opens it, and the network provider), looks the address up with the
// platform Geocoder off the main thread, and delivers a BDLocation to the registered listeners on
// the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        for (String provider : providers()) {
            // scanSpan becomes the platform's minimum update interval, so 0 asks for continual
            // updates; in Baidu's client, a span under 1000 ms means one fix only.
            manager.requestLocationUpdates(provider, option.scanSpan, 0, updateListener, Looper.getMainLooper());
        }
    }

    /** Delivers the last known fix, if any; updates follow from start(). */
    public void requestLocation() {
        if (!started) {
            return;
        }
        for (String provider : providers()) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                deliver(last);
                return;
            }
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(updateListener);
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<String>();
        List<String> all = manager.getAllProviders();
        if (option.openGps && all.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (all.contains(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private void deliver(final Location location) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                try {
                    List<Address> addresses = new Geocoder(context).getFromLocation(
                            location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        address = addresses.get(0);
                    }
                } catch (IOException e) {
                    // no address: the getters answer null
                }
                final BDLocation result = new BDLocation(location, address);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) {
                            return;
                        }
                        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                            listener.onReceiveLocation(result);
                        }
                    }
                });
            }
        }).start();
    }
}
