// Stand-in for the Baidu location SDK's LocationClientOption, with the obfuscated public fields
// the app sets.
package com.baidu.location;

public class LocationClientOption {

    /** coorType (the platform gives WGS84 whatever is asked) */
    public String a;
    /** addrType ("all" asks for the address) */
    public String b;
    /** openGps */
    public boolean c;
    /** scanSpan in milliseconds */
    public int d;
}
