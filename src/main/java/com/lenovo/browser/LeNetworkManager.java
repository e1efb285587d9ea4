/*
 * Appends a cached query string of client details to outgoing request URLs, reacts to mobile-data
 * and Wi-Fi changes, and probes whether a Wi-Fi network intercepts traffic behind a sign-in page.
 * processUrl builds the string once through genParam, keeps it in sParam and appends it after "?"
 * or "&". createUrlProcessor hands that step, plus a fixed cookie auth value, to LeHttpNet. init
 * starts a "phonestate" thread whose listener refreshes network status on data changes, and
 * onRelease tears it down. LeWifiAuthDetector runs its probe at most once per 30 seconds, tracked
 * in the shared sLastCheckTime, and shows or dismisses a prompt on the UI thread.
 */
package com.lenovo.browser;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.core.ui.LeDialogContent;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeStringUtil;
import com.lenovo.browser.download.facade.LeDownloadManager;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeFrameDialogContent;
import com.lenovo.browser.global.LeManifestHelper;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.version.LeVersion;

import java.net.HttpURLConnection;

public class LeNetworkManager extends LeBasicManager {
    private static final boolean isPause = true;

    /**
     * Cleared by onRelease, so the next getInstance call builds a fresh manager.
     */
    private static LeNetworkManager sInstance;

    public static final String URL_PARAM_INNER_VERSION = "gt_ver";
    public static final String URL_PARAM_UID = "gt_uid";
    public static final String HEADER_COOKIE_AUTH = "gauth=greentea";

    public static final String SYSTEM_PROPERTY_DATA = "persist.backgrounddata.enable";

    /**
     * Only read by isBGDataDisabled; while it is false the system property is never consulted.
     */
    private static boolean ENABLE = false;

    /**
     * Built lazily on the first processUrl call and then reused; onRelease does not clear it.
     */
    private static String sParam;

    private TelephonyManager mTelephonyManager;

    private PhoneStateListener mPhoneStateListener;

    /**
     * Volatile because it is written on the handler thread inside onLooperPrepared and read by
     * onRelease on another thread; it stays null until that looper is prepared.
     */
    private volatile HandlerThread mPhoneStateThread;

    private LeNetworkManager() {
    }

    /**
     * Only the value is URI-encoded; the key goes in raw. Each call starts with "&", so it must
     * follow an existing first pair, e.g. key "gre", value "1080_1920" adds "&gre=1080_1920".
     */
    private static void appendParam(StringBuilder sb, String key, String value) {
        String encodedValue = Uri.encode(value);
        sb.append("&");
        sb.append(key);
        sb.append("=");
        sb.append(encodedValue);
    }

    /**
     * Every process call delegates to processUrl, so all processors share the cached sParam.
     */
    public static LeHttpNet.LeUrlProcessor createUrlProcessor() {
        return new LeHttpNet.LeUrlProcessor() {
            @Override
            public String process(String url) {
                return processUrl(url);
            }

            @Override
            public String getAuth() {
                return HEADER_COOKIE_AUTH;
            }
        };
    }

    /**
     * The first two pairs are written unencoded and without a leading "&"; the rest go through
     * appendParam. gmi carries the MD5 of the IMEI, not the raw value.
     */
    private static String genParam() {
        StringBuilder sb = new StringBuilder();
        sb.append(URL_PARAM_INNER_VERSION);
        sb.append("=");
        sb.append(getVersion());
        sb.append("&");
        sb.append(URL_PARAM_UID);
        sb.append("=");
        sb.append(getUid());

        DisplayMetrics metrics = LeContextContainer.sContext.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // A 1080 by 1920 screen gives "1080_1920".
        String resolution = width + "_" + height;

        appendParam(sb, "giv", "2.0.0.0");
        appendParam(sb, "gov", LeVersion.getInstance().getOuterVersion());
        appendParam(sb, "guc", LeManifestHelper.getUpgradeChannel());
        appendParam(sb, "gbc", LeManifestHelper.getBusinessChannel());
        appendParam(sb, "gre", resolution);
        appendParam(sb, "gsy", Build.VERSION.RELEASE);
        appendParam(sb, "gmd", Build.MODEL);
        appendParam(sb, "gmi", LeStringUtil.md5(LeMachineHelper.getImei()));
        appendParam(sb, "gpkg", LeManifestHelper.getPackageNameMD5());
        return sb.toString();
    }

    public static LeNetworkManager getInstance() {
        // The lock-free path needs reuse() from LeBasicManager to agree; the locked block only
        // creates an instance when sInstance is null, so an existing one is still returned when
        // reuse() is false.
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        }
        synchronized (LeNetworkManager.class) {
            if (LeNetworkManager.sInstance == null) {
                LeNetworkManager.sInstance = new LeNetworkManager();
            }
        }
        return LeNetworkManager.sInstance;
    }

    /**
     * Underscores in maker and model become hyphens so "_" only separates fields, then every dot
     * becomes a hyphen. Example: 1080x1920, maker "Maker_A", model "M1", release "9.0" gives
     * "gt_1080_1920_Maker-A-M1-9-0".
     */
    public static String getUid() {
        DisplayMetrics metrics = LeContextContainer.sContext.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        String manufacturers = Build.MANUFACTURER;
        String model = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        String description = manufacturers.replace("_", "-") + "-" + model.replace("_", "-")
                + "-" + version;
        StringBuffer sb = new StringBuffer();
        sb.append("gt_");
        sb.append(width);
        sb.append("_");
        sb.append(height);
        sb.append("_");
        sb.append(description);
        return sb.toString().replace(".", "-");
    }

    /**
     * Dots in the inner version become underscores before the channel is added, e.g. channel "abc"
     * gives "2_0_0_0_abc".
     */
    public static String getVersion() {
        String upgradeChannel = LeManifestHelper.getUpgradeChannel();
        return "2.0.0.0".replace(".", "_") + "_" + upgradeChannel;
    }

    /**
     * Returns true only when ENABLE is set and the property text is exactly "false"; an empty or
     * missing property counts as enabled.
     */
    public static boolean isBGDataDisabled() {
        if (ENABLE) {
            String val = LeAndroidUtils.getSystemProperties(SYSTEM_PROPERTY_DATA);
            if (!TextUtils.isEmpty(val) && val.equals("false")) {
                return true;
            }
        }
        return false;
    }

    /**
     * LeNetStatus is refreshed first so isWifi reads the current state; the probe itself is
     * throttled inside onSwitchCheck.
     */
    public static void onNetworkChanged() {
        LeNetStatus.checkNetwork(LeContextContainer.sContext);

        if (LeNetStatus.isWifi()) {
            LeWifiAuthDetector.onSwitchCheck(LeContextContainer.sContext);
        }
    }

    /**
     * Only a DISCONNECTED state pauses downloads; other states or a missing extra do nothing.
     */
    public static void onWifiChanged(Intent intent) {
        Parcelable parcelableExtra = intent
                .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (null != parcelableExtra) {
            NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
            NetworkInfo.State state = networkInfo.getState();
            if (state == NetworkInfo.State.DISCONNECTED) {
                LeDownloadManager.getInstance().pauseAllDownload();
            }
        }
    }

    public static String processUrl(String url) {
        if (sParam == null) {
            sParam = genParam();
        }
        String key = sParam;
        StringBuilder uri = new StringBuilder(url);
        if (url.contains("?")) {
            if (url.endsWith("?"))
                uri.append(key);
            else
                uri.append("&").append(key);
        } else {
            uri.append("?").append(key);
        }
        return uri.toString().replaceAll(" ", "_");
    }

    /**
     * The listener is built inside onLooperPrepared so its callbacks arrive on the "phonestate"
     * looper rather than the main thread.
     */
    public void init() {
        mTelephonyManager = (TelephonyManager) LeContextContainer.sContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        new HandlerThread("phonestate") {

            @Override
            protected void onLooperPrepared() {
                mPhoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onDataConnectionStateChanged(int state,
                                                             int networkType) {
                        super.onDataConnectionStateChanged(state, networkType);
                        // Status is refreshed before event 115 is broadcast, so receivers see the
                        // updated state.
                        LeNetworkManager.onNetworkChanged();
                        LeEventCenter.getInstance().broadcastEvent(115, null);
                    }
                };
                mTelephonyManager.listen(mPhoneStateListener,
                        PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
                // Stored from inside the thread so onRelease can quit its looper.
                mPhoneStateThread = this;
            }
        }

                .start();

    }

    @Override
    protected boolean onRelease() {
        if (null != mTelephonyManager && null != mPhoneStateListener) {
            mTelephonyManager.listen(mPhoneStateListener,
                    PhoneStateListener.LISTEN_NONE);
        }
        if (null != mPhoneStateThread) {
            mPhoneStateThread.quit();
        }
        sInstance = null;
        sLastCheckTime = 0;
        return true;
    }

    /**
     * 加了是否检测wifi的参数
     *
     * @param isCheckWifi
     */
    public static void onNetworkChanged(boolean isCheckWifi) {
        LeNetStatus.checkNetwork(LeContextContainer.sContext);

        if (isCheckWifi) {
            if (LeNetStatus.isWifi()) {
                LeWifiAuthDetector.onSwitchCheck(LeContextContainer.sContext);
            }
        }

    }

    /**
     * onSwitchCheck creates a new detector for each probe, each with its own lazily made dialog;
     * the dialog runnables lock on the class.
     */
    public static class LeWifiAuthDetector {
        private static final String DEFAULT_WALLED_GARDEN_URL = "http://clients3.google.com/generate_204";

        private static final int WALLED_GARDEN_SOCKET_TIMEOUT_MS = 10000;

        /**
         * 30 seconds, compared against SystemClock.elapsedRealtime values.
         */
        private static final long MIN_TIME_GAP = 30000L;

        private Context mContext;

        private LeDialog mDialog;

        /**
         * Creates the dialog once per detector and shows it only when not already visible, so
         * repeated posts do not stack animations.
         */
        private LeSafeRunnable showWalledGardenDialog = new LeSafeRunnable() {
            @Override
            public void runSafely() {
                synchronized (LeWifiAuthDetector.class) {
                    if (mDialog == null) {
                        mDialog = createDialog();
                    }
                    if (!mDialog.isShowing()) {
                        mDialog.showWithAnim();
                    }
                }
            }
        };

        /**
         * Dismisses only a dialog that exists and is visible, so a 204 before any prompt is a
         * no-op.
         */
        private LeSafeRunnable dismissWalledGardenDialog = new LeSafeRunnable() {
            @Override
            public void runSafely() {
                synchronized (LeWifiAuthDetector.class) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            }
        };

        /**
         * Any response code other than 204 (HTTP_NO_CONTENT) shows the prompt; e.g. a 200 or 302
         * from a sign-in page shows it, a 204 dismisses it. The runnable is posted to the UI
         * thread because dialogs must be handled there.
         */
        private void checkWalledGardenConnection() {
            new LeHttpNet(LeUrlPublicPath.getInstance().getNetworkCheckUrl()) {

                @Override
                public void onResponseCode(LeNetTask task, int code) {
                    super.onResponseCode(task, code);
                    LeSafeRunnable r = (code != HttpURLConnection.HTTP_NO_CONTENT ? showWalledGardenDialog
                            : dismissWalledGardenDialog);
                    LeControlCenter.getInstance().postToUiThread(r);
                }

            }.forceStart(null, true, null);
        }

        /**
         * OK opens a fixed web page through goUrl and then dismisses; Cancel only dismisses.
         */
        private LeDialog createDialog() {
            final LeDialog dialog = new LeDialog(mContext);
            final LeDialogContent content = new LeFrameDialogContent(mContext);
            content.setTitle(R.string.common_prompt);
            content.setMessage(R.string.walledgarden_message);
            content.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LeControlCenter.getInstance().goUrl("https://m.baidu.com/?from=1017183u");
                    dialog.dismiss();
                }
            });
            content.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(content);
            return dialog;
        }

        /**
         * Private, so instances come only from onSwitchCheck.
         */
        private LeWifiAuthDetector(Context context) {
            mContext = context;
        }

        /**
         * sLastCheckTime is set before the request starts, so a probe still in flight blocks
         * others. Example: a probe at 100000 ms blocks one at 120000 (gap 20000), but one at
         * 131000 runs.
         */
        public static void onSwitchCheck(Context context) {
            // At most one walled garden check every MIN_TIME_GAP ms
            if (SystemClock.elapsedRealtime() - sLastCheckTime > MIN_TIME_GAP) {
                sLastCheckTime = SystemClock.elapsedRealtime();
                new LeWifiAuthDetector(context).checkWalledGardenConnection();
            }
        }

        /**
         * Runs the same throttled probe with the shared sContext.
         */
        public static void test() {
            onSwitchCheck(LeContextContainer.sContext);
        }
    }

    /**
     * elapsedRealtime of the last started probe; 0 at start and after onRelease.
     */
    private static long sLastCheckTime;

}
