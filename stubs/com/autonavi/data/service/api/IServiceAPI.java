/*
 * Stand-in for the service interface of the AutoNavi (AMap auto) data service SDK (com.autonavi.data.service, not served by any registry).
 */
package com.autonavi.data.service.api;

public interface IServiceAPI {
    boolean isAvailable();
}
