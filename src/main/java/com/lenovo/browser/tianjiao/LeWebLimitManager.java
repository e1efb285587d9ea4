/*
 * Connects the browser to a separate web-limit service on tablets running API 34 or later, and
 * answers from it whether URLs may be opened. start binds the service and creates a callback. Once
 * connected, the connection reads the on/off state and registers that callback, which keeps
 * mIsWebLimitOn current. URL checks report "allowed" whenever the limit is off, the service is not
 * connected, or a remote call fails. Other methods open the system settings page for the limit or
 * send an access-request deep link to the service, logging success or failure. onRelese
 * unregisters, unbinds and clears the singleton, so the next getInstance builds a new manager.
 */
package com.lenovo.browser.tianjiao;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.R;
import com.lenovo.browser.core.data.LeFileHelper;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.syteza.networkaclr.study.IWebLimitManageCallback;
import com.syteza.networkaclr.study.IWebLimitManageService;

public class LeWebLimitManager extends LeBasicManager {
    public static final String FILE_WEB_LIMIT = "web_limit_html";
    private static final String TAG = "LeWebLimitManager";
    private static final int URL_ALLOWED = 0;
    private static final int URL_BLOCKED = 1;
    /**
     * Asset text is read only after a successful bind. Because the field is static, onRelese
     * clears it along with the instance.
     */
    private static String mWebString;
    private static LeWebLimitManager sInstance;
    private IWebLimitManageCallback mCallback;
    /**
     * This cached flag gates every URL check. It is set on connect, by the service callback and by
     * getWebLimitState, and reset to false on disconnect.
     */
    private boolean mIsWebLimitOn = false;
    private final ServiceConnection mWebLimitServiceConnection = new WebLimitServiceConnection();
    private IWebLimitManageService mWebLimitManageService;

    class WebLimitServiceConnection implements ServiceConnection {
        WebLimitServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName component, IBinder iBinder) {
            Log.i(LeWebLimitManager.TAG, "onServiceConnected component " + component + " iBinder " + iBinder);
            LeWebLimitManager.this.mWebLimitManageService = IWebLimitManageService.Stub.asInterface(iBinder);
            try {
                LeWebLimitManager.this.mIsWebLimitOn = LeWebLimitManager.this.mWebLimitManageService.isWebLimitOn();
                Log.i(LeWebLimitManager.TAG, "onServiceConnected mIsWebLimitOn=" + LeWebLimitManager.this.mIsWebLimitOn);
                // The callback is created in start before the bind, so it is normally ready here.
                // If it is null, change notifications are simply not registered.
                if (LeWebLimitManager.this.mCallback != null) {
                    LeWebLimitManager.this.mWebLimitManageService.registerCallback(LeWebLimitManager.this.mCallback);
                }
                ParamMap params = new ParamMap();
                params.put(1, "state", LeWebLimitManager.this.mIsWebLimitOn ? "1" : "0");
                LeStatisticsManager.trackEvent("url_control_state", "browser", "", 0, params);
            } catch (RemoteException e) {
                Log.i(LeWebLimitManager.TAG, "call remote service occur RemoteException e " + e);
            } catch (Exception e) {
                Log.i(LeWebLimitManager.TAG, "remote service ServiceConnection exception  " + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName component) {
            LeWebLimitManager.this.mWebLimitManageService = null;
            // Once the binder and flag are cleared, every query falls back to "allowed" until the
            // service connects again.
            LeWebLimitManager.this.mIsWebLimitOn = false;
        }
    }

    public static LeWebLimitManager getInstance() {
        // The lock only replaces a null instance, so an existing instance whose reuse() returns
        // false is still returned as it is.
        if (sInstance == null || !sInstance.reuse()) {
            synchronized (LeWebLimitManager.class) {
                if (sInstance == null) {
                    sInstance = new LeWebLimitManager();
                }
            }
        }
        return sInstance;
    }

    private LeWebLimitManager() {
        this.mIsWebLimitOn = false;
    }

    public void start(Context context) {
        // Nothing is bound on any other device or SDK level, so mIsWebLimitOn stays false and
        // every URL counts as allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && LeApplicationHelper.isDevicePad()) {
            this.mCallback = new IWebLimitManageCallback.Stub() {
                @Override
                public void onSettingsChanged(boolean isOn) {
                    Log.i(LeWebLimitManager.TAG, "onSettingsChanged " + isOn);
                    LeWebLimitManager.this.mIsWebLimitOn = isOn;
                }
            };
            try {
                Intent serviceIntent = new Intent("com.syteza.networkaclr.study.BindWebLimitManageService").setPackage("com.syteza.networkaclr");
                // A true result only means the bind was accepted; the binder arrives later in
                // onServiceConnected, and until then checks report "allowed".
                boolean result = context.bindService(serviceIntent, this.mWebLimitServiceConnection, Context.BIND_AUTO_CREATE);
                Log.i(TAG, "bindService resule " + result);
                // A false result logs no statistics event, whereas an exception below logs state
                // "0".
                if (result) {
                    mWebString = LeFileHelper.getFromAsset(context, FILE_WEB_LIMIT);
                    if (mWebString != null) {
                        Log.i(TAG, "get response data ");
                    }
                    ParamMap params = new ParamMap();
                    params.put(1, "state", "1");
                    LeStatisticsManager.trackEvent("tianjiao_intercept_service_state", "browser", "", 0, params);
                }
            } catch (Exception e) {
                Log.i(TAG, "bindService exception " + e.toString());
                ParamMap params = new ParamMap();
                params.put(1, "state", "0");
                LeStatisticsManager.trackEvent("tianjiao_intercept_service_state", "browser", "", 0, params);
            }
        }
    }

    public void onRelese(Context context) {
        // Unregistering and unbinding happen only once a binder has arrived; the static fields are
        // cleared in every case.
        if (this.mWebLimitManageService != null) {
            try {
                if (this.mCallback != null) {
                    this.mWebLimitManageService.unregisterCallback(this.mCallback);
                }
                context.unbindService(this.mWebLimitServiceConnection);
            } catch (RemoteException e) {
                Log.i(TAG, "unbind " + e.toString());
            } catch (Exception e) {
            }
        }
        mWebString = null;
        this.mWebLimitManageService = null;
        sInstance = null;
    }

    /**
     * Returns false only when the limit is on, the service is connected and it returns a code
     * other than 0. For example, a remote 1 gives false, while an empty URL, a disconnected
     * service or a RemoteException each give true.
     */
    public boolean getUrlState(String url) {
        int state = URL_ALLOWED;
        boolean allowed = false;
        if (!TextUtils.isEmpty(url)) {
            if (this.mIsWebLimitOn) {
                if (this.mWebLimitManageService != null) {
                    int remoteState;
                    try {
                        remoteState = this.mWebLimitManageService.getUrlState(url);
                        Log.i(TAG, "call getUrlState state " + remoteState + " " + url);
                    } catch (RemoteException e) {
                        Log.i(TAG, "call getUrlState occur RemoteException e " + e);
                        remoteState = URL_ALLOWED;
                    }
                    state = remoteState;
                } else {
                    Log.i(TAG, "ALLOWED(BUG...WebLimitManageService not connected)");
                }
            } else {
                Log.i(TAG, "ALLOWED(WebLimitManageService was turned OFF)");
            }
            if (state == URL_ALLOWED) {
                allowed = true;
            }
            return allowed;
        }
        if (state == URL_ALLOWED) {
            allowed = true;
        }
        return allowed;
    }

    /**
     * Null or empty input gives an empty array. When the limit is off or the service is
     * disconnected, the result is all zeros of the input's length, so three URLs give [0,0,0]. A
     * connected service's array is returned unchanged, while a RemoteException returns the empty
     * array rather than one per URL.
     */
    public int[] getUrlsState(String[] urls) {
        int[] states = new int[0];
        if (!(urls == null || urls.length <= 0)) {
            int[] originStates;
            if (this.mIsWebLimitOn && this.mWebLimitManageService != null) {
                try {
                    originStates = this.mWebLimitManageService.getUrlsState(urls);
                } catch (RemoteException e) {
                    new StringBuilder().append("URLS-- call getUrlState occur RemoteException e ").append(e);
                    originStates = states;
                }
                return originStates;
            }
            states = new int[urls.length];
            for (int i = 0; i < urls.length; i++) {
                states[i] = URL_ALLOWED;
            }
        }
        return states;
    }

    public boolean checkServiceBinderValid() {
        return this.mWebLimitManageService != null;
    }

    /**
     * Refreshes the cached flag from the service. It returns false when no binder is held, and on
     * a RemoteException it returns false without changing the cache.
     */
    public boolean getWebLimitState() {
        if (this.mWebLimitManageService == null) {
            return false;
        }
        try {
            this.mIsWebLimitOn = this.mWebLimitManageService.isWebLimitOn();
            return this.mIsWebLimitOn;
        } catch (RemoteException e) {
            new StringBuilder().append("getWebLimitState RemoteException e ").append(e);
            return false;
        }
    }

    /**
     * from == 321 is logged as core_replace "0" and any other value as "1". If the launch throws,
     * a failure event is logged and the general settings screen is opened instead.
     */
    public void startStudyOpenView(Context context, int from) {
        try {
            Intent intent = new Intent("android.action.settings.LEARNING_MODE_CONTENT_LIMIT");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                intent.setPackage("com.android.settings");
                // On API 35 and later this replaces the action set in the constructor; the extras
                // point the settings placeholder at the learning-mode content-limit screen.
                intent.setAction("com.android.settings.PLACE_HOLDER");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(":settings:place_holder_highlight_menu_key", "top_level_learn");
                intent.putExtra(":settings:should_show_two_panel", true);
                intent.putExtra(":settings:place_holder_package_name", "com.syteza.engine");
                intent.putExtra(":settings:place_holder_class_name", "com.syteza.learn.LearnModeContentLimitActivity");
                intent.putExtra("packageName", "com.syteza.engine");
            } else {
                intent.setPackage("com.android.settings");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                // Before API 35, the settings app is opened on the web-content-limit fragment
                // through the fragment-argument bundle.
                bundle.putString(":settings:fragment_args_key", "web_content_limit");
                bundle.putInt(":settings:show_fragment_tab", 0);
                intent.putExtra(":settings:show_fragment_args", bundle);
            }
            context.startActivity(intent);
            ParamMap params = new ParamMap();
            params.put(1, "state", "1");
            params.put(2, "core_replace", from == 321 ? "0" : "1");
            LeStatisticsManager.trackEvent("intercept_to_setting", "click", "", 0, params);
        } catch (Exception e) {
            Log.i(TAG, "OPNE_VIEW FAIL:" + e.getMessage());
            ParamMap params = new ParamMap();
            params.put(1, "state", "0");
            params.put(2, "core_replace", from == 321 ? "0" : "1");
            LeStatisticsManager.trackEvent("intercept_to_setting", "click", "", 0, params);
            try {
                Intent intent = new Intent("android.settings.SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    public void startAllowRequestDeepLink(String url, Context context, int from) {
        try {
            if (!TextUtils.isEmpty(url) && context != null) {
                // The URL's own separators (&, #, +, %) are encoded before it is appended to the query.
                String uri = "nwaclr://inspector/learn?url=" + Uri.encode(url, ":/?=");
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(uri));
                context.startActivity(intent);
                ParamMap params = new ParamMap();
                params.put(1, "state", "1");
                params.put(2, "core_replace", from == 322 ? "0" : "1");
                LeStatisticsManager.trackEvent("intercept_allow_access", "click", "", 0, params);
            }
        } catch (Exception e) {
            Log.i(TAG, "OPNE_REQUEST FAIL:" + e.getMessage());
            ParamMap params = new ParamMap();
            params.put(1, "state", "0");
            params.put(2, "core_replace", from == 322 ? "0" : "1");
            LeStatisticsManager.trackEvent("intercept_allow_access", "click", "", 0, params);
            // The toast is shown only on failure, and only when there is a context to show it
            // with.
            if (context != null) {
                Toast.makeText(context, R.string.intercept_allow_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Null before start has bound, when the asset could not be read, and after onRelese.
     */
    public String getWebString() {
        return mWebString;
    }
}
