/*
 * Drives read mode by injecting scripts into the page through a ReadModeBridge and showing the
 * detected articles in a lazily built ReadModeView. The usual chain: onReceivedTitle injects the
 * DOM-ready script for supported URLs, and page event 319 reaches onDOMReady. onDOMReady starts
 * detection if the view is showing. Event 309 then delivers the detection JSON to onDetectFinish.
 * A button click shows the view and starts detection directly. Reaching the bottom requests the
 * next page. Text files handed over by other apps load as a TextFileArticle. The static sEnabled
 * flag, set from outside, gates the title hook.
 */
package com.lenovo.browser.readmode;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.Logger;
import com.lenovo.browser.core.SafeRunnable;
import com.lenovo.browser.explornic.LeJsCallbacker;
import com.lenovo.browser.explornic.LeWebViewHelper;
import com.lenovo.webkit.LeWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observe webpage load event
 */
public class LeReadModeManager extends LeBasicManager implements LeJsCallbacker.WebpageEventListener {
    private static LeReadModeManager sInstance = null;
    /**
     * Only setEnabled writes this flag; onReceivedTitle checks it.
     */
    private static boolean sEnabled = false;
    private ReadModeView mReadModeView;
    private ReadModeBridge mReadModeBridger = new ReadModeBridge();

    /**
     * Registers for webpage events 309 and 319, which onWebpageEvent routes. Registration happens
     * once per constructed instance.
     */
    private LeReadModeManager() {
        LeJsCallbacker.getInstance().register(309, this);
        LeJsCallbacker.getInstance().register(319, this);
    }

    public static void checkUpdate() {
        ReadModeChecker.checkUpdate();
    }

    /**
     * Returns a web view only when the current feature target is a ReadModeView; otherwise it
     * returns null.
     */
    public static LeWebView findWebView() {
        LeControlCenter center = LeControlCenter.getInstance();
        View currentFeature = center.getCurrFeatureTarget();
        if (currentFeature != null && currentFeature instanceof  ReadModeView) {
            return LeWebViewHelper.findWebView(currentFeature);
        }

        return null;
    }

    public static LeReadModeManager getInstance() {
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        }

        if (sInstance == null) {
            synchronized (LeReadModeManager.class) {
                if (sInstance == null) {
                    sInstance = new LeReadModeManager();
                }
            }
        }

        return sInstance;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static boolean isShowing() {
        return ReadModeView.isShowing();
    }

    /**
     * Expects the keys url, title, content and hasNext. A missing key or bad JSON is logged, and
     * the result is dropped. Results for a URL other than the bridge's, or results arriving after
     * the view has closed, are ignored.
     */
    private void onDetectFinish(String data) {
        JSONObject json = null;

        try {
            json = new JSONObject(data);
            ReadModePage page = new ReadModeArticle(json.getString("url"),
                    json.getString("title"),
                    json.getString("content"),
                    json.getBoolean("hasNext"));
            if (page.getUrl().equals(mReadModeBridger.getUrl()) &&
                    ReadModeView.isShowing()) {
                showReadModePage(page);
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }

    /**
     * A null or empty bridge URL means no tracked page, so nothing happens. If the view is not
     * showing, the bridge is reset instead of detection starting.
     */
    private void onDOMReady() {
        String url = mReadModeBridger.getUrl();
        if (url != null && !url.isEmpty()) {
            if (ReadModeView.isShowing()) {
                startDetect();
            } else {
                mReadModeBridger.reset();
            }
        }
    }

    private boolean openTextFile(String data) {
        showReadModeView();
        final String path = data;
        new Handler(Looper.getMainLooper()).postDelayed(new SafeRunnable() {
            @Override
            public void runSafely() {
                try {
                    String decodePath = URLDecoder.decode(path, "utf-8");
                    if (decodePath.startsWith("file://")) {
                        decodePath = decodePath.substring("file://".length());
                    }
                    TextFileArticle page = new TextFileArticle(decodePath);
                    showReadModePage(page);
                } catch (UnsupportedEncodingException e) {
                    Logger.logException(e);
                }
            }
        }, 100L);

        return true;
    }

    public void onReachingReadModeViewBottom() {
        mReadModeBridger.evaluateScript(ReadModeUrls.getNextPageScript());
    }

    public void onReadModeButtonClick() {
        showReadModeView();
        startDetect();
    }

    public void onReceivedTitle(String title, String url) {
        if (isEnabled() && ReadModeChecker.isSupported(url)) {
            mReadModeBridger.evaluateScript(ReadModeUrls.getDomReadyScript());
        }
    }

    @Override
    protected boolean onRelease() {
        sInstance = null;
        ReadModeUrls.clear();
        ReadModeChecker.clear();
        return true;
    }

    /**
     * Handles only data whose string ends in ".txt", compared in lower case under the default
     * locale. Anything else returns false.
     */
    public boolean on3rdInvoking(Intent intent) {
        boolean result = false;

        Uri data = intent.getData();
        String dataString = data.toString();
        if (dataString.toLowerCase(Locale.getDefault()).endsWith(".txt")) {
            result = openTextFile(dataString);
        }

        return result;
    }

    /**
     * Other event codes are ignored. The empty string is returned for every event.
     */
    @Override
    public String onWebpageEvent(LeWebView view, int event, String data) {
        switch (event) {
            case 309:
                onDetectFinish(data);
                break;
            case 319:
                onDOMReady();
                break;
        }

        return "";
    }

    public static void setEnabled(boolean enabled) {
        LeReadModeManager.sEnabled = enabled;
    }

    /**
     * Needs mReadModeView set by showReadModeView beforehand. Later pages are appended to existing
     * content, while the first page replaces the empty view.
     */
    private void showReadModePage(ReadModePage page) {
        if (mReadModeView.hasContent()) {
            mReadModeView.appendPage(page);
        } else {
            mReadModeView.showPage(page);
        }
    }

    /**
     * The view is created once and reused. It is rebound to the bridge on every call.
     */
    private void showReadModeView() {
        if (mReadModeView == null) {
            mReadModeView = new ReadModeView(sContext, mReadModeBridger);
        }
        mReadModeBridger.setView(mReadModeView);
    }

    private void startDetect() {
        mReadModeBridger.evaluateScript(ReadModeUrls.getDetectScript());
    }
}
