/*
 * Stand-in for the service API of the AutoNavi (AMap auto) data service SDK (com.autonavi.data.service, not served by any registry): available only while the connector is connected
 * (never, as there is no navigation service in this build).
 */
package com.autonavi.data.service.api;

import com.autonavi.data.service.connector.DataServiceConnector;

public class ServiceAPI implements IServiceAPI {
    private final DataServiceConnector mConnector;

    public ServiceAPI(DataServiceConnector connector) {
        mConnector = connector;
    }

    @Override
    public boolean isAvailable() {
        return mConnector.isConnected();
    }
}
