/*
 * Stand-in for the connection listener of the AutoNavi (AMap auto) data service SDK (com.autonavi.data.service, not served by any registry).
 */
package com.autonavi.data.service.connector;

public interface IServiceListener {
    void onServiceConnected();

    void onServiceDisconnected();
}
