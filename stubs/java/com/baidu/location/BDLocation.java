// Stand-in for the Baidu location SDK's BDLocation, in the obfuscated getter names the app calls:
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

    /** getLatitude() */
    public double b() {
        return location.getLatitude();
    }

    /** getLongitude() */
    public double c() {
        return location.getLongitude();
    }

    /** getProvince() */
    public String j() {
        return address == null ? null : address.getAdminArea();
    }

    /** getCity() */
    public String k() {
        return address == null ? null : address.getLocality();
    }

    /** getDistrict() */
    public String l() {
        return address == null ? null : address.getSubLocality();
    }

    /** getStreet() */
    public String m() {
        return address == null ? null : address.getThoroughfare();
    }
}
