/*
 * Holds a white list and a black list of hosts for web video handling and answers per-URL checks
 * against them by exact host match. setAvailableHosts replaces the two lists as a pair, and
 * LeWebvideoListNetTask calls it after parsing. checkUpdate creates that task once and starts it
 * by loading its cache. Every check returns false for a URL that cannot be parsed.
 * acceptDisableOrientation instead matches substrings against a fixed set of host names.
 */
package com.lenovo.browser.webvideolist;

import android.text.TextUtils;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.push.LeUrlPublicPath;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

public class LeWebvideoListFilter extends LeContextContainer {
    /**
     * Static and shared by all callers. Both lists start empty and are replaced, not copied, when
     * new lists arrive.
     */
    private static Collection<String> sAssitentWhiteListHosts = new ArrayList<String>();
    private static Collection<String> sNocustomBlackListHosts = new ArrayList<String>();
    /**
     * Created lazily by the first checkUpdate and reused by every later call.
     */
    private static  LeWebvideoListNetTask sWebvideoListNetTask = null;
    public LeWebvideoListFilter() {

    }

    /**
     * True only when the host is in neither list, e.g. a host found in the black list gives false.
     * While both lists are empty, any parseable URL gives true.
     */
    public static boolean acceptAssistent(String urlString) {
        try {
            if (sAssitentWhiteListHosts != null && sNocustomBlackListHosts != null) {
                URL url = new URL(urlString);
                if (!sAssitentWhiteListHosts.contains(url.getHost()) && !sNocustomBlackListHosts.contains(url.getHost())) {
                      return true;
                }
            }
        } catch (MalformedURLException malformedURLException) {
            malformedURLException.printStackTrace();
        }
        return false;
    }

    //云管求黑名单
    public static boolean acceptNocustom(String urlString) {
        try {
            // Unlike acceptBlackList, this skips URL parsing entirely when the black list is empty
            // and returns false at once.
            if (sNocustomBlackListHosts != null && sNocustomBlackListHosts.size() != 0) {
                URL url = new URL(urlString);
                if (sNocustomBlackListHosts.contains(url.getHost())) {
                    return true;
                }
            }
        } catch (MalformedURLException malformedURLException) {
        }
        return false;
    }

    public static boolean acceptBlackList(String urlString) {
        try {
            if (sNocustomBlackListHosts != null) {
                URL url = new URL(urlString);
                if (sNocustomBlackListHosts.contains(url.getHost())) return true;
            }
        } catch (MalformedURLException malformedURLException) {
            malformedURLException.printStackTrace();
        }
        return false;
    }

    public static boolean acceptDisableOrientation(String urlString) {
        boolean isDisable = false;
        // Matching is by substring, so any longer host that contains one of the listed names also
        // matches. Empty or malformed input gives false.
        if (TextUtils.isEmpty(urlString)) return isDisable;
        try {
            URL url = new URL(urlString);
            String host = url.getHost();
            return host.contains("tbm-auth.alicdn.com")
                    || host.contains("tieba.baidu.com")
                    || host.contains("item.m.jd.com")
                    || host.contains("zhuanlan.zhihu.com")
                    || host.contains("v.huya.com")
                    || host.contains("www.kankanews.com")
                    || host.contains("m.kankanews.com")
                    || host.contains("www.yizhibo.com")
                    || host.contains("i.ifeng.com");
        } catch (MalformedURLException malformedURLException) {
        }
        return isDisable;
    }

    public static void checkUpdate() {
        if(sWebvideoListNetTask == null){
            String url = LeUrlPublicPath.getInstance().getNewWebVideoListUrl();
            sWebvideoListNetTask = new LeWebvideoListNetTask(url);
        }
        // Each call reloads the cache, and the task's cache callbacks then request a fresh copy
        // from the network.
        sWebvideoListNetTask.loadCache(-10);
    }

    public static void setAvailableHosts( Collection<String> whiteListHosts,
                                         Collection<String> BlackListHosts) {
        // The given collections are assigned directly, so later changes made by the caller show
        // through. A null list makes any check that tests it return false.
        sAssitentWhiteListHosts = whiteListHosts;
        sNocustomBlackListHosts = BlackListHosts;
    }
}
