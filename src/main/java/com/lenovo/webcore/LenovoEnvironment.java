package com.lenovo.webcore;

import android.content.Context;
import android.webkit.WebView;

import com.lenovo.webcore.core.ChromiumApiBridge;
import com.lenovo.webcore.core.ChromiumLoader;
import com.lenovo.webcore.utils.LenovoUtils;

import org.chromium.base.CommandLine;

/**
 * Process-wide singleton that records whether the web core was loaded successfully.
 */
public class LenovoEnvironment {
    private static String TAG = "LenovoEnvironment";
    /**
     * Set by the first init call with a non-null context, and left set even if loading the core
     * then fails.
     */
    public static Context appContext = null;
    private static LenovoEnvironment instance = null;
    private boolean mEnabled = false;
    private JniExceptionCallback mJniExceptionCallback;

    public interface JniExceptionCallback {
        void onThrowable(Throwable th);
    }

    private LenovoEnvironment() {
    }

    /**
     * Adds the switch to the Chromium CommandLine singleton.
     */
    public static void appendSwitchWithValue(String switchKey, String value) {
        CommandLine.getInstance().appendSwitchWithValue(switchKey, value);
    }

    /**
     * Double-checked locking creates the single instance once.
     */
    public static LenovoEnvironment getInstance() {
        if (instance == null) {
            synchronized (LenovoEnvironment.class) {
                if (instance == null) {
                    instance = new LenovoEnvironment();
                }
            }
        }
        return instance;
    }

    public static boolean init(Context context) {
        return init(context, false);
    }

    /**
     * Re-adds APK resources to the given context after a configuration change, but only once init
     * has succeeded.
     */
    public static void onConfigurationChanged(Context context) {
        if (getInstance().isEnabled()) {
            ChromiumLoader.getInstance().addApkResources(context);
        }
    }

    private void setEnabled() {
        this.mEnabled = true;
    }

    public JniExceptionCallback getJniExceptionCallback() {
        return this.mJniExceptionCallback;
    }

    /**
     * Returns null before a successful init or for a null view. Otherwise the bridge supplies the
     * extension object for that view.
     */
    public final LenovoWebView getLenovoWebView(WebView webView) {
        if (this.mEnabled && webView != null) {
            return ChromiumApiBridge.getLenovoWebView(webView);
        }
        return null;
    }

    public boolean isEnabled() {
        return this.mEnabled;
    }

    public void setJniExceptionCallback(JniExceptionCallback callback) {
        this.mJniExceptionCallback = callback;
    }

    /**
     * Returns false for a null context and true at once if already enabled. The loader runs first,
     * and the enabled flag is set last, so a failed load leaves the environment disabled and a
     * later call retries. The sandbox process is disabled only when the caller asks for it and
     * this is the main process.
     */
    public static boolean init(Context context, boolean disableSandboxProcess) {
        if (context == null) {
            return false;
        }
        if (getInstance().isEnabled()) {
            return true;
        }
        appContext = context;
        if (!ChromiumLoader.getInstance().init(appContext)) {
            return false;
        }
        boolean isMainProcess = LenovoUtils.checkIsMainProcess(appContext);
        if (disableSandboxProcess && isMainProcess) {
            ChromiumApiBridge.disableSandboxProcess();
        }
        getInstance().setEnabled();
        return true;
    }
}
