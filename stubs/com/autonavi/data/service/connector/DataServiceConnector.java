/*
 * Stand-in for the service connector of the AutoNavi (AMap auto) data service SDK (com.autonavi.data.service, not served by any registry). There is no navigation data service in
 * this build: connect never succeeds, and the listener hears nothing.
 */
package com.autonavi.data.service.connector;

import android.content.Context;

import com.autonavi.data.service.api.IProtocolMessageCallback;

public class DataServiceConnector {
    private IServiceListener mListener;
    private IProtocolMessageCallback mCallback;

    public void connect(Context context) {
    }

    public void disconnect(Context context) {
    }

    public boolean isConnected() {
        return false;
    }

    public void setServiceListener(IServiceListener listener) {
        mListener = listener;
    }

    public void setProtocolMessageCallback(IProtocolMessageCallback callback) {
        mCallback = callback;
    }
}
