/*
 * Accepts bookmark inserts from other apps through a content URI and keeps a running log of
 * rejected inserts in a shared preference for a later statistics upload. insert checks the URI
 * prefix, then resolves or creates the folder chain, validates title and url, rejects duplicates,
 * and queues an asynchronous bookmark insert. Each rejection appends one record to
 * LeGlobalSettings.SP_BOOKMARK_INSERT through trackEvent. reportEvent later parses that string,
 * sends one statistics event per failure label with its count, and empties it. onCreate stores the
 * framework-created instance so getInstance hands out that object.
 */
package com.lenovo.browser.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.database.LeSQLiteManger;
import com.lenovo.browser.favorite.LeBookmarkManager;
import com.lenovo.browser.favorite.LeBookmarkSqlModel;
import com.lenovo.browser.favorite.LeBookmarkSqlOperator;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

public class LeIOSProvider extends ContentProvider {

    /**
     * Prefix every accepted URI must start with; getPathInfo and getModuleInfo test only this
     * prefix.
     */
    private static final String mBookmarksUri = "content://com.lenovo.browser.provider";
    public static final String PATH_INFO = "bookmarks";
    public static final String MODULE_INFO = "HISTORY_BOOKMARK";
    private static final String TAG = LeIOSProvider.class.getSimpleName();
    /**
     * Format placeholders are filled in order with the calling method name, the full URI string
     * and a short detail text.
     */
    private static final String LOG_URI_ERROR = "zj: type[must_care] function[%s] Uri[%s] detail[%s]";

    private String getInfo(String inputUri) {

        String result = inputUri;

        if (inputUri != null && inputUri.startsWith("content://")) {

            String prevUri = "content://";

            result = inputUri.substring(prevUri.length());

            int index = result.indexOf('/');

            // With no slash after the authority, only the authority text remains.
            if (index > 0) {
                result = result.substring(index + 1);
            }
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        // The database must be opened before insert uses the bookmark SQL operator.
        LeSQLiteManger.getInstance().initDataBase(getContext());
        // From here on getInstance returns this framework-created provider instead of building
        // one.
        sInstance = this;
        return false;
    }

    @Override
    public String getType(Uri uri) {
        String sUri = getInfo(uri.toString());
        if (sUri != null) {
            // An exact "bookmarks" path is the collection type. A longer one such as "bookmarks/5"
            // is a single item. Anything else falls back to the collection type.
            if (sUri.equals(PATH_INFO)) {
                return "vnd.android.cursor.dir/bookmark";
            } else if (sUri.startsWith(PATH_INFO)) {
                return "vnd.android.cursor.item/bookmark";
            }
        }

        return "vnd.android.cursor.dir/bookmark";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        String uriStr = uri.toString();

        // Both checks pass for any URI under the prefix, so only a URI under another authority is
        // rejected here, and it is logged rather than tracked.
        String packageName = getModuleInfo(uriStr);

        if (TextUtils.isEmpty(packageName)) {
            outputErrorMsg("insert", uriStr, "package error");
            return null;
        }

        String path = getPathInfo(uriStr);

        if (TextUtils.isEmpty(path)) {
            outputErrorMsg("insert", uriStr, "path error");
            return null;
        }
        String title = values.getAsString("title");
        String url = values.getAsString("url");
        String folder = values.getAsString("folder");
        // A missing folder is tracked as a failure and nothing is created.
        if (LeUtils.isEmptyString(folder)) {
            trackEvent("目录地址为空");
            return null;
        }
        // Walks the path one segment at a time from the root id 0, reusing an existing folder or
        // inserting a new one. For "a/b", "a" is looked up under 0, then "b" under the id of "a",
        // and that id becomes the bookmark's parent.
        String[] folders = folder.split("/");
        long parent = 0;
        for (String fold : folders) {
            LeBookmarkSqlModel fold_ = LeBookmarkSqlOperator.getInstance().containFoldModel(parent, fold);
            if (fold_ != null) {
                parent = fold_.getId();
            } else {
                parent = LeBookmarkSqlOperator.getInstance().insertFold(parent, fold);
            }
        }

        // Folders are already resolved or created at this point, so a call rejected for title or
        // url can still leave new folders behind.
        if (TextUtils.isEmpty(title)) {
            trackEvent("书签名称为空");
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            trackEvent("书签地址为空");
            return null;
        }
        // A bookmark counts as a duplicate only when both the url and the title already exist
        // under the same parent folder.
        if (LeBookmarkManager.containBookmarkWithUrl(parent, url)
                && (LeBookmarkManager.containBookmarkWithTitle(parent, title))) {
            trackEvent("已存在该书签");
            return null;
        }

        // The insert is queued, so the returned URI is the input URI and carries no new row id.
        LeBookmarkSqlOperator.getInstance().insertBookmarkMustAsync(parent, title, url);

        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    private static LeIOSProvider sInstance = null;

    /**
     * Returns the instance stored by onCreate, or lazily builds a plain instance before the
     * framework has created one.
     */
    public synchronized static LeIOSProvider getInstance() {
        if (sInstance == null) {
            sInstance = new LeIOSProvider();
        }

        return sInstance;
    }

    private String getPathInfo(String sUri) {
        if (sUri != null && sUri.startsWith(mBookmarksUri)) {
            return PATH_INFO;
        }
        return null;
    }

    private String getModuleInfo(String suri) {
        if (suri != null && suri.startsWith(mBookmarksUri)) {
            return MODULE_INFO;
        }
        return null;
    }

    private void outputErrorMsg(String func, String uri, String error) {
        String errorString = String.format(LOG_URI_ERROR, func, uri, error);
        Log.e(TAG, errorString);
    }

    /**
     * Sends one statistics event with four indexed parameters. The amount goes as a decimal
     * string, and the state is "1" for success or "0" for failure.
     */
    private void sendTrack(String result, String failType, int amount) {
        ParamMap params = new ParamMap();
        params.put(1, "channel", "IOS");
        params.put(2, "state", result);
        params.put(3, "fail_type", failType);
        params.put(4, "amount", "" + amount);
        LeStatisticsManager.trackEvent("invoke_import_port", "bookmark_import", "", 0, params);

    }

    private void trackEvent(String failType) {

        // Appends "/IOS-0-<label>" to the stored log, so two failures from an empty log give
        // "/IOS-0-x/IOS-0-y".
        LeSharedPrefUnit bookMarkUnit = LeGlobalSettings.SP_BOOKMARK_INSERT;
        String old = bookMarkUnit.getString();
        bookMarkUnit.setValue(old + "/IOS-0-" + failType);

    }

    public void reportEvent() {

        LeSharedPrefUnit bookMarkUnit = LeGlobalSettings.SP_BOOKMARK_INSERT;
        String old = bookMarkUnit.getString();
        if (TextUtils.isEmpty(old)) {
            return;
        }
        // Splitting on "/" yields one record per failure plus an empty leading entry, which the
        // emptiness check skips.
        String[] records = old.split("/");
        if (records.length <1) {
            return;
        }

        int successAmount = 0;
        //1-数据库插入失败 2-名称为空 3-URL为空 4-重复添加 5-目录为空
        int error1Amout = 0;
        int error2Amout = 0;
        int error3Amout = 0;
        int error4Amount = 0;
        int error5Amout = 0;

        for (String record : records) {
            if (!TextUtils.isEmpty(record)) {
                // A record "IOS-0-label" splits into channel, state and label. A state of "1"
                // counts as a success, and any other state is a failure read from the third part.
                String[] failInfo = record.split("-");
                if (TextUtils.equals(failInfo[1],"1")) {
                    successAmount++;
                }
                else {
                    String result = failInfo[2];
                    switch (result) {
                        case "数据库插入失败":
                            error1Amout++;
                            break;
                        case "书签名称为空":
                            error2Amout++;
                            break;
                        case "书签地址为空":
                            error3Amout++;
                            break;
                        case "已存在该书签":
                            error4Amount++;
                            break;
                        case "目录地址为空":
                            error5Amout++;
                            break;
                        // A label outside the five known ones is sent immediately as its own event
                        // with amount 1.
                        default:
                            sendTrack("0", failInfo[2], 1);
                            break;
                    }
                }
            }
        }
        // Each nonzero counter becomes a single event. Three duplicate records, for example, give
        // one event with amount 3.
        if (successAmount != 0) {
            sendTrack("1", "", successAmount);
        }
        if (error1Amout != 0) {
            sendTrack("0", "数据库插入失败", error1Amout);
        }
        if (error2Amout != 0) {
            sendTrack("0", "书签名称为空", error2Amout);
        }
        if (error3Amout != 0) {
            sendTrack("0", "书签地址为空", error3Amout);
        }
        if (error4Amount != 0) {
            sendTrack("0", "已存在该书签", error4Amount);
        }
        if (error5Amout != 0) {
            sendTrack("0", "目录地址为空", error5Amout);
        }
        // The log is cleared only after all events are sent, so the same records are not reported
        // twice.
        bookMarkUnit.setValue("");

    }
}
