/*
 * Runs JavaScript in a web view in two ways: by calling the page function onGreenTeaEvent(type,
 * 'data') with an escaped string argument, and by injecting whole scripts. Injectors are
 * registered statically, and the loading task from createJsTask applies every one of them to the
 * target URL, each choosing an asset file, inline content or the ad-block script. Asset scripts
 * are read once and kept in a static map. All execution goes through LeJsEngine, which uses
 * evaluateJavascript when kitkatWebView reports true and otherwise loads a "javascript:" URL.
 */
package com.lenovo.browser.explornic;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.adblock.LeAdBlockManager;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.data.LeFileHelper;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.webkit.LeValueCallback;
import com.lenovo.webkit.LeWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LeJsInvoker extends LeBasicContainer {
    public static final int TYPE_NOTIFY_DOWNLOAD_AND_INSTALL = 20;
    private static final String FUNCTION_NAME = "onGreenTeaEvent";
    private static final int TYPE_JS_INVOKE_TEST = 1;
    private static final int TYPE_JS_INVOKE_ADDTOUCHLISTENER = 2;
    private static final int TYPE_JS_INVOKE_SHOWBODY = 3;
    private static final int TYPE_JS_INVOKE_HIDEBODY = 4;
    private static final int TYPE_JS_INVOKE_NOTIFYAPPADDED = 10;
    /**
     * Created on the first registerJsInjector call; while it is null, the loading task injects
     * nothing.
     */
    private static List<LeJsInjector> sJsInjectorList;
    /**
     * Asset path to script text, so each asset is read from disk only on its first use.
     */
    private static Map<String, String> assertContentMap = new HashMap<>();

    public static void addTouchListener(LeWebView webView, boolean ns) {
        invokeGreenTeaEvent(webView, TYPE_JS_INVOKE_ADDTOUCHLISTENER, "", ns);
    }

    public static LeFrgExploreManager.LeLoadingTask createJsTask() {
        return new LeFrgExploreManager.LeLoadingTask() {
            @Override
            public boolean executeOnlyOnce(LeWebView webView, String targetUrl, boolean isNs) {
                // Injection runs only when the base task's check passes; otherwise this returns
                // false without touching the page.
                if (!super.executeOnlyOnce(webView, targetUrl, isNs)) {
                    return false;
                }

                if (null != sJsInjectorList) {
                    Iterator<LeJsInjector> itor = sJsInjectorList.iterator();
                    while (itor.hasNext()) {
                        LeJsInjector injector = itor.next();
                        injectJs(webView, targetUrl, injector, isNs);
                    }
                }

                return true;
            }
        };
    }

    /**
     * Builds the call text from the type and the escaped data. For example, type 10 and data a'b
     * give onGreenTeaEvent(10, 'a\'b'). Null data is escaped to null, and StringBuilder then
     * appends the text "null" between the quotes.
     */
    private static String formFunction(int type, String data) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append(type);
        sb.append(", ");
        sb.append("'");
        sb.append(escapeJsString(data));
        sb.append("'");
        sb.append(")");
        return FUNCTION_NAME + sb.toString();
    }

    /**
     * Escapes only the characters that would end or break a single-quoted JavaScript literal:
     * backslash, single quote, CR, LF and the line and paragraph separators U+2028 and U+2029.
     * Double quotes stay as they are because the literal uses single quotes.
     */
    private static String escapeJsString(String data) {
        if (null == data) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length());
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case 0x2028: sb.append("\\u2028"); break;
                case 0x2029: sb.append("\\u2029"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    private static String getContent(String jsFile) {
        // A null result from loadContent is stored as null, so the next call misses the cache and
        // reads the asset again.
        String content = assertContentMap.get(jsFile);
        if (null == content) {
            content = loadContent(jsFile);
            assertContentMap.put(jsFile, content);
        }
        return content;
    }

    public static void test(LeWebView webView, boolean ns) {
        invokeGreenTeaEvent(webView, TYPE_JS_INVOKE_TEST, "", ns);
    }

    public static void showBody(LeWebView webView, boolean ns) {
        invokeGreenTeaEvent(webView, TYPE_JS_INVOKE_SHOWBODY, "", ns);
    }

    public static void hideBody(LeWebView webView, boolean ns) {
        invokeGreenTeaEvent(webView, TYPE_JS_INVOKE_HIDEBODY, "", ns);
    }

    /**
     * The checks run in order: a callback that reports disabled, a null URL, then a regex that
     * must match the whole URL, because String.matches anchors both ends. After that only the
     * first source present is used: the file, then the inline content, then ad blocking. Returns
     * true only when something was sent.
     */
    private static boolean injectJs(LeWebView webView, String targetUrl, LeJsInjector injector, boolean ns) {
        if (null != injector.mCallback && !injector.mCallback.enable()) {
            return false;
        }

        if (null == targetUrl) {
            return false;
        }

        if (null != injector.mUrlMatchRegex && !targetUrl.matches(injector.mUrlMatchRegex)) {
            return false;
        }

        if (null != injector.mJsFile) {
            injectJsFile(webView, injector.mJsFile, ns);
            return true;
        } else if (null != injector.mJsContent) {
            injectJsContent(webView, injector.mJsContent, ns);
            return true;
        } else if (injector.mBlockAd) {
            LeAdBlockManager.getInstance().injectAdBlockJs(webView, targetUrl, ns);
            return true;
        }

        return false;
    }

    public static void injectJsContent(LeWebView webView, String content, boolean ns) {
        LeJsEngine.injectJs(webView, content, ns);
    }

    public static void injectJsFile(LeWebView webView, String jsFile, boolean ns) {
        // If the asset could not be read, the content is null and LeJsEngine.injectJs skips it.
        LeJsEngine.injectJs(webView, getContent(jsFile), ns);
    }

    public static void invokeGreenTeaEvent(LeWebView webView, int type, String data, boolean ns) {
        LeJsEngine.invokeFunction(webView, formFunction(type, data), ns);
    }

    private static String loadContent(String jsFile) {
        return LeFileHelper.getFromAsset(LeContextContainer.sContext, jsFile);
    }

    public static void notifyAppAdded(LeWebView webView, String data, boolean ns) {
        invokeGreenTeaEvent(webView, TYPE_JS_INVOKE_NOTIFYAPPADDED, data, ns);
    }

    public static void registerJsInjector(LeJsInjector injector) {
        if (sJsInjectorList == null) {
            sJsInjectorList = new ArrayList<>();
        }
        sJsInjectorList.add(injector);
    }

    /**
     * A null regex matches every URL, and a null callback means always enabled. Exactly one source
     * is used, with mJsFile taking priority over mJsContent, and mJsContent over mBlockAd.
     */
    public static class LeJsInjector {
        String mUrlMatchRegex;// url正则匹配
        String mJsFile;
        String mJsContent;
        LeJsInjectorCallback mCallback;
        boolean mBlockAd;

        public LeJsInjector(String urlMatchRegex, String jsFile, String jsContent, LeJsInjectorCallback callback, boolean blockAd) {
            mUrlMatchRegex = urlMatchRegex;
            mJsFile = jsFile;
            mJsContent = jsContent;
            mCallback = callback;
            mBlockAd = blockAd;
        }
    }

    public interface LeJsInjectorCallback {
        boolean enable();
    }

    static class LeJsEngine extends LeBasicContainer {
        private static final String JS_PREFIX = "javascript:";

        private static void executeJs(final LeWebView webView, String jsContent, boolean ns) {
            if (LeMachineHelper.kitkatWebView()) {
                // The script's result value is received and ignored.
                webView.evaluateJavascript(jsContent, new LeValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            } else {
                // Older web views run script only through a "javascript:" URL, so the prefix is
                // required there.
                webView.loadUrl(JS_PREFIX + jsContent);
            }
        }

        public static void injectJs(LeWebView webView, String content, boolean ns) {
            // A null view or null content, such as an asset that failed to load, is skipped
            // without error.
            if (null == webView || null == content) {
                return;
            }

            executeJs(webView, content, ns);
        }

        public static void invokeFunction(LeWebView tv, String function, boolean ns) {
            // The trailing semicolon ends the call statement built by formFunction.
            executeJs(tv, function + ";", ns);
        }
    }
}
