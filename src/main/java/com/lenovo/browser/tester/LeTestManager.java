/*
 * Singleton that holds test-helper switches: a public static trigger flag and an instance flag for
 * the test server, which is read and written through isTestServer and setTestServer. useMercury
 * returns true on every call.
 */
package com.lenovo.browser.tester;

/**
 * 测试助手管理类
 */
public class LeTestManager {
    public static boolean sCanTriggerTest = false;

    private static LeTestManager sInstance = null;

    private boolean mIsTestServer = false;

    private LeTestManager() {
    }

    public static LeTestManager getInstance() {
        if (sInstance == null) {
            synchronized (LeTestManager.class) {
                // The second check inside the lock lets only one of two threads that both passed
                // the first check construct the instance.
                if (sInstance == null) {
                    sInstance = new LeTestManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isTestServer() {
        return mIsTestServer;
    }

    public void setTestServer(boolean isTestServer) {
        mIsTestServer = isTestServer;
    }

    public static boolean useMercury() {
        return true;
    }
}
