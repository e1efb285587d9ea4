/*
 * Stand-in for the message callback of the AutoNavi (AMap auto) data service SDK (com.autonavi.data.service, not served by any registry).
 */
package com.autonavi.data.service.api;

public interface IProtocolMessageCallback {
    void onMessage(String message);
}
