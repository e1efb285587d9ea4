/*
 * Routes content Uris to registered LeContentProvider modules. Each Uri is split after URI_START
 * into a module segment and the remaining path; each CRUD call walks the registered list in order,
 * asks every provider whose getModuleInfo equals the module segment, and returns the first
 * acceptable result, or else null or 0. onCreate sets things up: init rewrites AUTHORITY and
 * URI_START from the package name, the database is opened, and the instance is stored for
 * getInstance. Providers must join through register before requests can reach them.
 */
package com.lenovo.browser.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.database.LeSQLiteManger;

import java.util.ArrayList;
import java.util.List;

public class LeBrowserProvider extends ContentProvider {
    /**
     * Both values are static and not final; init overwrites them, so every later parse uses the
     * new prefix.
     */
    public static String AUTHORITY = LeApplicationHelper.PACKAGE;

    public static String URI_START = "content://"
            + AUTHORITY + "/";

    private static final String TAG = LeBrowserProvider.class.getSimpleName();

    private static final String LOG_URI_ERROR = "zj: type[must_care]"
            + " function[%s] Uri[%s] detail[%s]";

    /**
     * Stays null until the first register call; each routing method treats null as having no
     * providers.
     */
    private List<LeContentProvider> mProviderList = null;
    private static LeBrowserProvider sInstance = null;

    public static LeBrowserProvider getInstance() {
        if (null == sInstance) {
            synchronized (LeBrowserProvider.class) {
                if (null == sInstance) {
                    sInstance = new LeBrowserProvider();
                }
            }
        }

        return sInstance;
    }

    /**
     * With a prefix P, "P" + "HISTORY_BOOKMARK/bookmarks" gives start = P's length, end = the
     * index of the next slash, and returns "HISTORY_BOOKMARK". With no slash after the prefix, end
     * is -1 and null is returned; a slash right at start gives an empty string, which callers
     * reject.
     */
    private String getModuleInfo(String uri) {
        if (uri.startsWith(URI_START)) {
            int start = URI_START.length();
            int end = uri.indexOf("/", start);

            if (start <= end) {
                return uri.substring(start, end);
            }
        }

        return null;
    }

    /**
     * Returns everything after the first slash that follows the prefix, so the example above gives
     * "bookmarks"; a trailing slash gives an empty string, which callers reject.
     */
    private String getPathInfo(String uri) {
        int from = uri.indexOf("/", URI_START.length()) + 1;

        if (from <= uri.length()) {
            return uri.substring(from);
        }

        return null;
    }

    private void init() {
        if (null == getContext()) {
            return;
        }

        if (TextUtils.isEmpty(getContext().getPackageName())) {
            return;
        }

        AUTHORITY = getContext().getPackageName();

        URI_START = "content://"
                + AUTHORITY + ".provider" + "." + "LeBrowserProvider/";
        LeLog.e("zyb uri : " + URI_START);
    }

    /**
     * Fills the function name, Uri and detail into LOG_URI_ERROR's three %s slots.
     */
    private void outputErrorMsg(String function, String uri, String detail) {
        String errorMsg = String.format(LOG_URI_ERROR, function, uri, detail);
        Log.e(TAG, errorMsg);
    }

    /**
     * A negative count from a matching provider means not handled, so the next matching provider
     * is tried; 0 is returned when none handles it.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String uriString = uri.toString();
        String moduleInfo = getModuleInfo(uriString);

        if (TextUtils.isEmpty(moduleInfo)) {
            outputErrorMsg("delete", uriString, "package error");
            return 0;
        }

        String pathInfo = getPathInfo(uriString);

        if (TextUtils.isEmpty(pathInfo)) {
            outputErrorMsg("delete", uriString, "path error");
            return 0;
        }

        if (null != mProviderList) {
            for (LeContentProvider provider : mProviderList) {
                if (moduleInfo.equals(provider.getModuleInfo())) {
                    int count = provider.delete(pathInfo, selection,
                            selectionArgs);

                    if (count >= 0) {
                        return count;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Gives the first non-null type from a matching provider.
     */
    @Override
    public String getType(Uri uri) {
        String uriString = uri.toString();
        String moduleInfo = getModuleInfo(uriString);

        if (TextUtils.isEmpty(moduleInfo)) {
            outputErrorMsg("getType", uriString, "package error");
            return null;
        }

        String pathInfo = getPathInfo(uriString);

        if (TextUtils.isEmpty(pathInfo)) {
            outputErrorMsg("getType", uriString, "path error");
            return null;
        }

        if (null != mProviderList) {
            for (LeContentProvider provider : mProviderList) {
                if (moduleInfo.equals(provider.getModuleInfo())) {
                    String type = provider.getType(pathInfo);

                    if (null != type) {
                        return type;
                    }
                }
            }
        }

        return null;
    }

    /**
     * A bad module or path segment is logged and gives null.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String uriString = uri.toString();
        String moduleInfo = getModuleInfo(uriString);

        if (TextUtils.isEmpty(moduleInfo)) {
            outputErrorMsg("insert", uriString, "package error");
            return null;
        }

        String pathInfo = getPathInfo(uriString);

        if (TextUtils.isEmpty(pathInfo)) {
            outputErrorMsg("insert", uriString, "path error");
            return null;
        }

        if (null != mProviderList) {
            for (LeContentProvider provider : mProviderList) {
                if (moduleInfo.equals(provider.getModuleInfo())) {
                    long id = provider.insert(pathInfo, values);

                    // An id below -1 falls through to the next matching provider. An id of -1
                    // means the insert failed and gives null. A larger id is appended to the
                    // request Uri.
                    if (id >= 0) {
                        return ContentUris.withAppendedId(uri, id);
                    }
                    if (id == -1) {
                        return null;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Order matters: init fixes URI_START before any request is parsed, the database is opened
     * before providers can use it, and sInstance is replaced with this framework-created object so
     * getInstance and register act on the instance that receives requests.
     */
    @Override
    public boolean onCreate() {

        init();

        // 打开数据库
        LeSQLiteManger.getInstance().initDataBase(getContext());

        sInstance = this;
        registerDefault();

        return false;
    }

    /**
     * Gives the first non-null cursor from a matching provider; null when the Uri is malformed or
     * no provider answers.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        String uriString = uri.toString();
        String moduleInfo = getModuleInfo(uriString);

        if (TextUtils.isEmpty(moduleInfo)) {
            outputErrorMsg("query", uriString, "package error");
            return null;
        }

        String pathInfo = getPathInfo(uriString);

        if (TextUtils.isEmpty(pathInfo)) {
            outputErrorMsg("query", uriString, "path error");
            return null;
        }

        if (null != mProviderList) {
            for (LeContentProvider provider : mProviderList) {
                if (moduleInfo.equals(provider.getModuleInfo())) {
                    Cursor cursor = provider.query(pathInfo, projection,
                            selection, selectionArgs, sortOrder);

                    if (null != cursor) {
                        return cursor;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Creates the list on first use; a provider already present by equals is not added again, and
     * registration order sets which matching provider is asked first.
     */
    public void register(LeContentProvider provider) {
        if (null == mProviderList) {
            mProviderList = new ArrayList<LeContentProvider>();
        }

        if (!mProviderList.contains(provider)) {
            mProviderList.add(provider);
        }
    }

    /**
     * Removes one equal entry; does nothing if no provider was ever registered.
     */
    public void unRegister(LeContentProvider provider) {
        if (null != mProviderList) {
            mProviderList.remove(provider);
        }
    }

    /**
     * Same routing as delete: a negative count passes on to the next matching provider.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        String uriString = uri.toString();
        String moduleInfo = getModuleInfo(uriString);

        if (TextUtils.isEmpty(moduleInfo)) {
            outputErrorMsg("update", uriString, "package error");
            return 0;
        }

        String pathInfo = getPathInfo(uriString);

        if (TextUtils.isEmpty(pathInfo)) {
            outputErrorMsg("update", uriString, "path error");
            return 0;
        }

        if (null != mProviderList) {
            for (LeContentProvider provider : mProviderList) {
                if (moduleInfo.equals(provider.getModuleInfo())) {
                    int count = provider.update(
                            pathInfo, values, selection, selectionArgs);

                    if (count >= 0) {
                        return count;
                    }
                }
            }
        }

        return 0;
    }

    private void registerDefault() {
    }
}
