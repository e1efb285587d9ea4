/*
 * Stand-in for the listener of the Baidu location SDK (com.baidu.location, not served by any registry).
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
