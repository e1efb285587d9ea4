/*
 * Handles share requests sent from web page JavaScript. registerCallback hooks a listener for
 * event id 132 into LeJsCallbacker. The listener passes the JSON parameter string and a web view
 * to shareWebPage; when no web view is supplied it falls back to the one currently showing.
 * shareWebPage reads title, url and type, then sends them to the matching LeShareManager target,
 * or to its general share for any other type. Requests missing a field are ignored, and malformed
 * JSON is only logged.
 */
package com.lenovo.browser.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.explornic.LeJsCallbacker;
import com.lenovo.webkit.LeWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class LeShareJSCallback {
    private static final String JSON_FIELD_TITLE = "title";
    private static final String JSON_FIELD_URL = "url";
    private static final String JSON_FIELD_TYPE = "type";

    private static final String TYPE_QQ = "QQ";
    private static final String TYPE_WEIBO = "weibo";
    private static final String TYPE_WECHAT_MOMENTS = "wechat_moments";
    private static final String TYPE_WECHAT_FRIENDS = "wechat_friends";
    private static final String TYPE_QRCODE = "qrcode";
    private static final String TYPE_CLIPBOARD = "clipboard";

    private static final int WECHAT_SCENE_FRIENDS = 0;
    private static final int WECHAT_SCENE_MOMENTS = 1;

    private void shareWebPage(LeWebView lbv, String params) {
        // Taps in quick succession are dropped before any parsing.
        if (LeUtils.isFastDoubleClick()) return;
        String tag = "shareWebPage" + params;

        try {
            JSONObject result = new JSONObject(params);
            // All three keys must exist; {"title":"a","url":"b"} without type does nothing.
            if (result.has(JSON_FIELD_TITLE)&&result.has(JSON_FIELD_URL)&&result.has(JSON_FIELD_TYPE)) {
                String title = result.getString(JSON_FIELD_TITLE);
                String url = result.getString(JSON_FIELD_URL);
                String type = result.getString(JSON_FIELD_TYPE);
                // Matching is exact and case-sensitive, so a type of "qq" falls to the default
                // general share.
                switch (type) {
                    case TYPE_QQ:
                        // Registration runs on every QQ request, before the share call.
                        LeShareManager.getInstance().registerToTencent();
                        LeShareManager.getInstance().shareToQQ(title, url, null);
                        break;
                    case TYPE_WEIBO:
                        LeShareManager.getInstance().shareToWeiBo(title, url);
                        break;
                    case TYPE_WECHAT_MOMENTS:
                        LeShareManager.getInstance().registerToWeChat();
                        // Scene 1 targets moments; the friends case below passes 0.
                        LeShareManager.getInstance().shareWebpageToWeChat(title, url, null, WECHAT_SCENE_MOMENTS);
                        break;
                    case TYPE_WECHAT_FRIENDS:
                        LeShareManager.getInstance().registerToWeChat();
                        LeShareManager.getInstance().shareWebpageToWeChat(title, url, null, WECHAT_SCENE_FRIENDS);
                        break;
                    case TYPE_QRCODE:
                        // The url is passed as both the first and third argument.
                        LeShareManager.getInstance().shareToQRCode(url, title, url);
                        break;
                    case TYPE_CLIPBOARD:
                        // ClipboardManager and ClipData in android.content exist from API 11, so
                        // below that the copy is skipped and nothing happens.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager cmb = (ClipboardManager) LeContextContainer.sContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Only the url is copied, not the title, under the label "text".
                            cmb.setPrimaryClip(ClipData.newPlainText("text", url));
                        }
                        break;
                    default:
                        LeShareManager.getInstance().share(title,url,lbv);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void registerCallback() {
        LeJsCallbacker.LeJavaScriptListener listener = new LeJsCallbacker.LeJavaScriptListener() {
            @Override
            public String onWebpageEvent(LeWebView lbv, int wpEventId, String params) {
                switch (wpEventId) {
                    // share-link event
                    case 132:
                        if (lbv == null) {
                            lbv = LeControlCenter.getInstance().getCurrentShowingWebView();
                        }
                        if (lbv != null) {
                            shareWebPage(lbv, params);
                        }
                        break;
                    default:
                        break;
                }
                // The JavaScript side gets an empty string for every event id.
                return "";
            }
        };
        // Registered under the same id the switch handles; the default branch only covers other
        // ids reaching this listener.
        LeJsCallbacker.getInstance().register(132, listener);
    }
}
