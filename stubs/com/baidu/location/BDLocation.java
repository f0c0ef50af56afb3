// Stand-in for Baidu's location SDK: a fix from Android's LocationManager, its address from the Geocoder.
package com.baidu.location;

import android.location.Address;
import android.location.Location;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class BDLocation {

    private final Location location;
    private final Address address;

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public String getCountry() {
        return address.getCountryName();
    }

    public String getProvince() {
        return address.getAdminArea();
    }

    public String getCity() {
        return address.getLocality();
    }

    public String getDistrict() {
        return address.getSubLocality();
    }

    public String getStreet() {
        return address.getThoroughfare();
    }

    public String getStreetNumber() {
        return address.getSubThoroughfare();
    }

    /**
     * The Geocoder's postal code stands in here, where Baidu's adCode is an administrative area
     * code.
     */
    public String getAdCode() {
        return address.getPostalCode();
    }
}
