// Stand-in for the Baidu location SDK's BDLocationListener, in its obfuscated member names.
package com.baidu.location;

public interface BDLocationListener {

    /** onReceiveLocation(location) */
    void a(BDLocation location);
}
