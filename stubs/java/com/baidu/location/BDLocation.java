// Stand-in for the Baidu location SDK's BDLocation, with the getters the app calls:
// a platform Location and, where the platform Geocoder found one, its address.
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class BDLocation {

    private final Location location;
    private final Address address;

    BDLocation(Location location, Address address) {
        this.location = location;
        this.address = address;
    }

    /**
     * These are the platform's WGS84 coordinates whatever coorType says; Baidu's SDK converts
     * them.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getStreet() {
        return address == null ? null : address.getThoroughfare();
    }
}
