/*
 * Process-wide singleton that fronts one data-service connector. init connects the connector and
 * then runs the initializer, destory disconnects it, and the lazily built service API wraps that
 * same connector, so the API sees whatever connection state init and destory leave behind.
 * Listeners and protocol callbacks are handed straight to the connector, while the debug flag and
 * log output path are plain settings. Nothing here makes callers run init before getServiceAPI.
 */
package com.autonavi.data.service.manager;

import android.content.Context;

import com.autonavi.data.service.api.IProtocolMessageCallback;
import com.autonavi.data.service.api.IServiceAPI;
import com.autonavi.data.service.api.ServiceAPI;
import com.autonavi.data.service.c.DataServiceInitializer;
import com.autonavi.data.service.c.LogUtils;
import com.autonavi.data.service.connector.DataServiceConnector;
import com.autonavi.data.service.connector.IServiceListener;

public class DataProtocolManager {
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static DataProtocolManager mDataProtocolManager;
    private boolean mDebugModeBool = false;

    /**
     * The one connector this manager owns; the ServiceAPI built in getServiceAPI receives this
     * same object.
     */
    private DataServiceConnector mDataServiceConnector = new DataServiceConnector();
    private IServiceAPI mServiceAPI = null;

    private DataProtocolManager() {
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from creating two instances.
     */
    public static DataProtocolManager getInstance() {
        if (mDataProtocolManager == null) {
            synchronized (DataProtocolManager.class) {
                if (mDataProtocolManager == null) {
                    mDataProtocolManager = new DataProtocolManager();
                }
            }
        }
        return mDataProtocolManager;
    }

    /**
     * Only disconnects; the cached API and any listeners set on the connector stay in place for a
     * later init.
     */
    public void destory(Context context) {
        LogUtils.log("DataProtocolManager", "destory");

        mDataServiceConnector.disconnect(context);
    }

    /**
     * Fixed value, also written to the log by init.
     */
    public String getSDKVersion() {
        return "1.1";
    }

    /**
     * Same double-checked pattern as getInstance, locking on the class; the API is built once and
     * reused afterward.
     */
    public IServiceAPI getServiceAPI() {
        if (mServiceAPI == null) {
            synchronized (DataProtocolManager.class) {
                if (mServiceAPI == null) {
                    mServiceAPI = new ServiceAPI(mDataServiceConnector);
                }
            }
        }
        return mServiceAPI;
    }

    public void init(Context context) {
        LogUtils.log("DataProtocolManager", "init sdk version=" + getSDKVersion());
        // Connects before running the initializer, both with the caller's context.
        mDataServiceConnector.connect(context);
        DataServiceInitializer.init(context);
    }

    public boolean isDebug() {
        return mDebugModeBool;
    }

    public boolean isServiceConnected() {
        return mDataServiceConnector.isConnected();
    }

    public void setDebug(boolean bool) {
        mDebugModeBool = bool;
    }

    public void setIServiceListener(IServiceListener l) {
        mDataServiceConnector.setServiceListener(l);
    }

    public void setOutputFilePath(String filePath) {
        LogUtils.setOutputFilePath(filePath);
    }

    public void setProtocolMessageCallback(IProtocolMessageCallback callback) {
        mDataServiceConnector.setProtocolMessageCallback(callback);
    }
}
