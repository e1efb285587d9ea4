/*
 * Static facade that forwards cookie reads, writes and removals to AndroidCookieManager only when
 * ModuleJudger reports the Android module. Otherwise getCookie returns null and the other calls do
 * nothing. ModuleLifeControl creates it and calls initModule, which sets the shared inited flag;
 * releaseModule releases the Android manager and clears the flag. ModuleJudger must be created and
 * decided before any cookie call, because useAndroid throws while the module is undecided.
 */
package com.lenovo.webkit.basic;

import android.content.Context;

import com.lenovo.webkit.implementation.android.AndroidCookieManager;
import com.lenovo.webkit.utils.WVLog;

import java.lang.reflect.Method;

public class CookieMananagerFactory implements IModuleLife {
    private static final String ANDROID_CLASS = "com.lenovo.webkit.implementation.android.AndroidCookieManager";
    private static final String MERCURY_CLASS = "com.lenovo.webkit.implementation.mercury.AndroidCookieManager";
    private static CookieMananagerFactory sInstance = null;
    
    /**
     * Static, so it is shared by every instance that createInstance makes.
     */
    private static boolean inited = false;
    
    private CookieMananagerFactory() {
    }
    
    /**
     * Throws unless createInstance and initModule have both run; after releaseModule it throws
     * again.
     */
    private void checkInited() {
        if (null == sInstance   ||   inited == false) {
            throw new RuntimeException("sIstance is null: " + (null == sInstance) + " || inited: " + inited );
        }
    }
    
    protected static CookieMananagerFactory getInstance() {
        return sInstance;
    }
    
    public static CookieMananagerFactory createInstance() {
        sInstance = new CookieMananagerFactory();
        return sInstance;
    }
    
    /**
     * Calls a static method by name through reflection, with setAccessible so private methods can
     * be reached. Any Exception or Error is logged and null is returned, so a null result can mean
     * failure as well as a null or void return.
     */
    public static Object reflectCallMethod(String className, String method, Class[] parameterTypes, Object[] parameterValues) {
        WVLog.d("className: " + className + ", method: " + method);
        Object object = null;
        Class<?> c = null;
        try {
            c = Class.forName(className);
            Method m = c.getDeclaredMethod(method, parameterTypes);
            m.setAccessible(true);
            // The null receiver means only static methods work; an instance method fails here and
            // is caught below.
            object = m.invoke(null, parameterValues);
        } catch (Exception e) {
            WVLog.e("reflect reflectGetMercurySetting exception: " + e.toString());
        } catch (Error e) {
            WVLog.e("reflect reflectGetMercurySetting error: " + e.toString());
        }
        return object;
    }
    
    public static String getCookie(String url) {
        String result = null;
        if (ModuleJudger.getInstance().useAndroid()) {
            result = AndroidCookieManager.getCookie(url);
        }
        return result;
    }
    
    public static void removeCookie(Context context) {
        if (ModuleJudger.getInstance().useAndroid()) {
            AndroidCookieManager.removeCookie(context);
        }
    }
    
    public static void removeSessionCookie(Context context) {
        if (ModuleJudger.getInstance().useAndroid()) {
            AndroidCookieManager.removeSessionCookie(context);
        }
    }
    
    /**
     * The class-level lock serialises setAcceptCookie and setCookie with each other, but not with
     * getCookie or the remove calls.
     */
    public static synchronized void setAcceptCookie(Context context, boolean accept) {
        if (ModuleJudger.getInstance().useAndroid()) {
            AndroidCookieManager.setAcceptCookie(context, accept);
        }
    }
    
    public static synchronized void setCookie(Context context, String domain, String cookie) {
        if (ModuleJudger.getInstance().useAndroid()) {
            AndroidCookieManager.setCookie(context, domain, cookie);
        }
    }
    
    @Override
    public IModuleLife initModule() {
        inited = true;
        return this;
    }

    @Override
    public void releaseModule() {
        // The Android manager is released while inited is still true.
        if (ModuleJudger.getInstance().useAndroid()) {
            AndroidCookieManager.releseModule();
        }
        inited = false;
    }

    @Override
    public void onActivityResume() {
        
    }

    @Override
    public void onActivityPause() {
        
    }

    @Override
    public void onActivityStart() {
        
    }

    @Override
    public void onActivityStop() {
        
    }
}
