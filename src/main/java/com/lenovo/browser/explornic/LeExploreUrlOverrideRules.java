/*
 * Decides what the browser does with a URL a page tries to open. handleBuildInUrl returns true
 * when the URL was handed to another app or swallowed, and false when the web view should load it.
 * Dial, SMS, mail and streaming schemes are checked first, then market links, then a local archive
 * case, and finally any other non-web scheme. Such a scheme is reported to statistics and then
 * launched, offered as a deep link through an EventBus message, or dropped. Static fields remember
 * the last market URL and the last handled URL across calls, so the class keeps process-wide state
 * and only exposes static methods.
 */
package com.lenovo.browser.explornic;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.eventbusmessage.EventDeeplinkNotifyMessage;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.webkit.LeWebView;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class LeExploreUrlOverrideRules {
    public static final String TAG = "LeExploreUrlOverrideRules/mercury";

    /**
     * Read and updated only by handledBefore.
     */
    private static String lastHandleUrl;
    private LeExploreUrlOverrideRules() {
	}

    /**
     * Anchored at the start only, so any scheme that begins with one of these words counts as a
     * web or local scheme. A scheme such as "intent" or "myapp" does not match and is treated as
     * external.
     */
    private final static String schemeReg = "^(http|https|file|javascript|content|about)";
    private final static String[] ARRAY_STR_MARKET_URLS = { "market://" };

    /**
     * The market URL handled last. If the same URL comes again right after, procMarketIntent
     * returns false instead of launching it a second time.
     */
    private static String sLastMarketUrl = "";


    private static Pattern pattern = Pattern.compile(schemeReg);
    private static boolean mRemember = false;

    /**
     * Handles a URL whose scheme is not web or local: it returns true when the web view must not
     * load it and false when parsing fails or the scheme is a web one.
     */
    private static boolean handleActivityUrl(Context context, String aUrl) {
        LeLog.d("CM handleActivityUrl: aUrl=" + aUrl);
        // A fixed set of app scheme prefixes is swallowed before any parsing, so nothing is
        // tracked or launched for them.
        if (aUrl.startsWith("baiduboxapp://") || aUrl.contains("baiduboxlite://") || aUrl.startsWith("baiduboxvision://") || aUrl.startsWith("baiduhaokan://")) {
            return true;
        }
        try {
            // URI_INTENT_SCHEME parsing accepts both intent: URIs and plain URIs. The scheme
            // checked below is the one on the resulting intent's data, and a null or empty scheme
            // falls through to false.
            Intent i = Intent.parseUri(aUrl, Intent.URI_INTENT_SCHEME);
            String uri = i.getScheme();
            if (!TextUtils.isEmpty(uri)) {
                mRemember = false;
                String urlLow = uri.toLowerCase();
                Matcher match = pattern.matcher(urlLow);
                if (!match.find()){
                    ParamMap paramMap = new ParamMap();
                    paramMap.put(1, "url", aUrl);
                    LeStatisticsManager.trackEvent("category_scheme", "action_scheme", null, 0, paramMap);

                    if (aUrl.startsWith("leapp://") || aUrl.startsWith("com.lenovo.club.app.openapp.lenovoid://")
                            || aUrl.startsWith("lenovocochat://") || aUrl.startsWith("com.lenovo.lsf.openapp.lenovoid://")
                            || aUrl.startsWith("nwaclr://") || aUrl.startsWith("com.motorola.mobiledesktop://")) {
                        // a page must not pick the target component itself
                        i.setComponent(null);
                        i.setSelector(null);
                        try {
                            context.startActivity(i);
                        } catch (Exception e) {
                            LeLog.e(e);
                        }
                        return true;
                    }
                    
                    // Nothing is launched here. The event carries the intent and the app label
                    // only when exactly one app resolves, and an empty label means the URL is
                    // simply dropped.
                    String app = checkAcitivtyInstalledFromIntent(context,aUrl);
                    if (!TextUtils.isEmpty(app)){
                        EventBus.getDefault().post(new EventDeeplinkNotifyMessage(i, urlLow, app));
                    }
                    return true;
                }
            }
        } catch (Exception ex) {
            // A parse failure, or any exception from the steps above, returns false so the web
            // view goes on loading the URL.
            LeLog.e("CM URISyntaxException ex = " + ex);
        }
     return false;
    }
    
    private static  String checkAcitivtyInstalledFromIntent(Context context,String openAppUrl){
        Intent deepLinkIntent = null;
        try {
            if (openAppUrl.startsWith("intent://")) {
                deepLinkIntent = Intent.parseUri(openAppUrl, Intent.URI_INTENT_SCHEME);
            } else {
                Uri uri = Uri.parse(openAppUrl);
                deepLinkIntent = new Intent(Intent.ACTION_VIEW);
                deepLinkIntent.setData(uri);
            }

            if (deepLinkIntent == null) {
                return "";
            }

            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(deepLinkIntent, 0);
            if (resolveInfoList == null){
                return "";
            }
            // No match and several matches both give an empty result, so the caller posts no deep
            // link event.
            if (resolveInfoList.size() != 1) {
                return "";
            }

            String packageName = resolveInfoList.get(0).activityInfo.packageName;
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            String appName = packageManager.getApplicationLabel(applicationInfo).toString();
            Log.i("CM", "deeplink check pkg:" + packageName + " schema:" + openAppUrl);
            return appName;
        } catch (Exception ignored) {
            return "";
        }
    }
    public static boolean handleBuildInUrl(Context context, LeWebView webView, String url) {
        if (url.startsWith("wtai://")) {
            if (url.length() > 13) {
                String number = url.substring(13);
                startDialer(context, number);
                return true;
            }
            return false;
        }
        if ((url.startsWith("tel:"))) {
            // The whole URL is passed on, and startDialer leaves the existing tel: prefix as it
            // is.
            startDialer(context, url);
            return true;
        }
        if (url.startsWith("sms:")) {
            String messageBody = null;
            String number =null;
            try {
                // Given "sms:123?body=hi", the number is "123" and the body is "hi". The body is
                // taken only when body= is the first query parameter, so "sms:123?a=1&body=hi"
                // sends no body.
                int indexOfQuestionMark = url.indexOf("?");
                if (indexOfQuestionMark == -1) {
                    number = url.substring(4);
                } else {
                    number = url.substring(4, indexOfQuestionMark);

                    Uri uri = Uri.parse(url);
                    String query = uri.getQuery();
                    if (query != null) {
                        if (query.startsWith("body=")) {
                            messageBody = query.substring(5);
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Returns true for any sms: URL, whether or not an app could be started.
            startMessager(context, number, messageBody);
            return true;
        }
        if ((url.startsWith("mailto:"))) {
            try {
                // Component and selector are cleared here as in handleActivityUrl. Failures are
                // ignored and true is still returned, so a mailto URL is never loaded as a page.
                Intent mailIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                mailIntent.setComponent(null);
                mailIntent.setSelector(null);
                context.startActivity(mailIntent);
            } catch (Exception e) {
            }
            return true;
        }

        if (url.startsWith("rtsp:")) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url)));
            } catch (Exception e) {
                // Shows a toast when no app accepts the stream, and still returns true.
                Toast.makeText(context, R.string.share_no_choose_activity,
                        Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        if (procMarketIntent(context, url)) {
            return true;
        }

        // Returning false lets the web view load the archive URL itself and skips the generic
        // scheme handling below, which would otherwise swallow it.
        if(procLoaclspecialUrl(context, url)){
            return false;
        }

        if (handleActivityUrl(context, url)){
            return true;
        }
        return false;
    }

    /**
     * Returns true if url equals the previously remembered url, which is then forgotten;
     * otherwise remembers url.
     */
    private static boolean handledBefore(String url) {
        // Calls with A then A return false then true. A third A returns false again, because the
        // second call forgot it.
        if (lastHandleUrl == null) {
            lastHandleUrl = url;
            return false;
        } else if (url.equals(lastHandleUrl)) {
            lastHandleUrl = null;
            return true;
        } else {
            lastHandleUrl = url;
            return false;
        }
    }

    /**
     * True only when some resolved activity's filter names data authorities or paths, not just a
     * scheme. GET_RESOLVED_FILTER is what fills in resolveInfo.filter, and a null filter is
     * skipped.
     */
    private static boolean isSpecializedHandlerAvailable(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> handlers = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (handlers == null || handlers.size() == 0) {
            return false;
        }
        
        for (ResolveInfo resolveInfo : handlers) {
            IntentFilter filter = resolveInfo.filter;
            if (filter == null) {
                continue;
            }

            if (filter.countDataAuthorities() == 0 && filter.countDataPaths() == 0) {
                // Generic handler, skip
                continue;
            }
            return true;
        }
        return false;
    }

    private static boolean procLoaclspecialUrl(Context context, String url){
        // Only cid: URLs that end with mhtml.blink return true, and an empty URL or a null context
        // returns false.
        if (TextUtils.isEmpty(url) || context == null){
           return false;
        }
        if (url.startsWith("cid:") && url.endsWith("mhtml.blink")){
           return true;
        }
       return false;
    }
    /**
     * Handles market:// urls.
     */
    private static boolean procMarketIntent(Context context, String url) {
        boolean isMarketUrl = false;
        // Prefix list for market links, matched with startsWith.
        for (String url_type : ARRAY_STR_MARKET_URLS) {
            if (url.startsWith(url_type)) {
                isMarketUrl = true;
                break;
            }
        }
        if (!isMarketUrl) {
            return false;
        }

        // A repeat of the previous market URL falls through to the remaining checks in
        // handleBuildInUrl, and the next different market URL replaces it.
        if (sLastMarketUrl.equals(url)) {
            return false;
        }
        sLastMarketUrl = url;

        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            LeLog.i("Bad URI " + url + ": " + e.getMessage());
            return false;
        }

        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo == null) {
            String packageName = intent.getPackage();
            if (packageName == null) {
                return false;
            }
            try {
                Uri uri = Uri.parse("market://search?q=pname:" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);

                context.startActivity(intent);
                return true;
            } catch (Exception e) {
            }
        }
        // Any market URL that gets this far is launched with component and selector cleared, and a
        // launch failure returns false so the web view handles the URL.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Builds an ACTION_SEND mail intent and shows it in a chooser. If to is empty, every device
     * account whose name matches an email address becomes a recipient. The body is converted from
     * HTML, cc and bcc become one-element arrays or null, and attachFile is sent as a file URI.
     */
    static void sendEmail(Context context, String to, String cc, String bcc,
            String subject, String body, String chooserTitle, String attachFile) {

        final Set<String> accountSet = new HashSet<String>();
        if (!TextUtils.isEmpty(to)) {
            accountSet.add(to);
        } else {
            final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(context).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    accountSet.add(account.name);
                }
            }
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        if (accountSet.size() != 0) {
            intent.putExtra(Intent.EXTRA_EMAIL,
                    accountSet.toArray(new String[accountSet.size()]));
        }

        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (!TextUtils.isEmpty(body)) {
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
        }
        intent.putExtra(Intent.EXTRA_CC, TextUtils.isEmpty(cc) ? null : new String[] { cc });
        intent.putExtra(Intent.EXTRA_BCC, TextUtils.isEmpty(bcc) ? null : new String[] { bcc });
        if (!TextUtils.isEmpty(attachFile)) {
            String attachmentPath = attachFile;
            File attachment = new File(attachmentPath);
            Uri uri = Uri.fromFile(attachment);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        try {
            Intent chooser = Intent.createChooser(intent, chooserTitle);
            // NEW_TASK lets the chooser start from a context that is not an activity. Only
            // ActivityNotFoundException is caught, and any other exception reaches the caller.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // No applications can send email.
        }
    }

    /**
     * Adds tel: when it is missing, so "123" becomes "tel:123" and "tel:123" stays as it is.
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    private static void startDialer(Context context, String dialerNumber) {
        String dialString = dialerNumber;
        if (!dialString.startsWith("tel:")) {
            dialString = "tel:" + dialString;
        }

        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(dialString));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LeLog.e(e);
        }
    }

    /**
     * The sms_body extra is put even when messageBody is null, as happens for a URL with no body=
     * query.
     */
    private static void startMessager(Context context, String number,
            String messageBody) {
        Uri uri = Uri.parse("sms:" + number);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("sms_body", messageBody);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LeLog.e(e);
        }
    }
}
