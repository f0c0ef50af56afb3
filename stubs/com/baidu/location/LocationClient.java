// Stand-in for Baidu's location SDK: the last known fix (GPS, else network) and its address, on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void stop() {
        listeners.clear();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    @SuppressWarnings("MissingPermission")
    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // With no fix from either provider, no listener hears anything, whereas Baidu's client
        // still answers with a location whose type marks the failure.
        if (location == null) {
            return;
        }
        Location fix = location;
        new Thread(() -> {
            Address address = new Address(Locale.getDefault());
            try {
                List<Address> found = option.isNeedAddress
                        ? new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1) : null;
                if (found != null && !found.isEmpty()) {
                    address = found.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            BDLocation bdLocation = new BDLocation(fix, address);
            new Handler(Looper.getMainLooper()).post(() -> new ArrayList<>(listeners).forEach(l -> l.onReceiveLocation(bdLocation)));
        }).start();
    }
}
