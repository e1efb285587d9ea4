/*
 * Creates the IWebView for the chosen engine. getWebView returns an Android ADWebView when
 * ModuleJudger reports the Android module, and null for any other module. A private helper can
 * build another ADWebView class by name through reflection and returns null if that class is
 * absent. initModule and releaseModule only toggle a static inited flag.
 */
package com.lenovo.webkit.basic;

import android.content.Context;

import com.lenovo.browser.core.utils.LeReflectUtils;
import com.lenovo.webkit.implementation.android.ADWebView;
import com.lenovo.webkit.utils.WVLog;

public class MercuryWebViewFactory implements IModuleLife {
    private static MercuryWebViewFactory sInstance = null;
    
    private static boolean inited = false;
    
    private MercuryWebViewFactory() {
    }
    
    /**
     * Looks up the class by name and calls its (Context, IEventClient) constructor through
     * LeReflectUtils. It returns null when the class cannot be found.
     */
    private IWebView reflectGetMercuryWebView(Context context, IEventClient eventClient) {
        Class<?> mClass = null;
        try {
            mClass = Class.forName("com.lenovo.webkit.implementation.mercury.ADWebView");
        } catch (ClassNotFoundException e) {
            WVLog.e("reflect reflectGetMercuryWebView exception: " + e.toString());
        }
        if (null == mClass) {
            return null;
        }
        
        Class<?>[] parameterTypes = { Context.class, IEventClient.class };
        Object[] parameterValues = { context, eventClient };
        return (IWebView) LeReflectUtils.newInstance(mClass, parameterTypes, parameterValues);
    }
    
    public static synchronized void detectModule(Context context) {
    }
    
    /**
     * Creates the instance on first use; createInstance below always replaces it with a new one.
     */
    public static MercuryWebViewFactory getInstance() {
        if (sInstance == null) {
            sInstance = new MercuryWebViewFactory();
        }
        return sInstance;
    }
    
    public static MercuryWebViewFactory createInstance() {
        sInstance = new MercuryWebViewFactory();
        return sInstance;
    }
    
    /**
     * Returns null unless the Android module is selected, so callers must handle a null view.
     * useAndroid throws if the module is still undecided.
     */
    public IWebView getWebView(Context context, IEventClient eventClient, boolean hasIncognitoTab) {
        IWebView mWebView = null;
        if (ModuleJudger.getInstance().useAndroid()) {
            mWebView = new ADWebView(context, eventClient);
        }
        return mWebView;
    }

    @Override
    public IModuleLife initModule() {
        inited = true;
        return this;
    }

    @Override
    public void releaseModule() {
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
