// Stand-in for the Baidu location SDK's LocationClientOption, with the setters the app calls.
package com.baidu.location;

public class LocationClientOption {

    /** The platform gives WGS84 whatever is asked. */
    String coorType;
    /** "all" asks for the address. */
    String addrType;
    boolean openGps;
    /** In milliseconds. */
    int scanSpan;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
