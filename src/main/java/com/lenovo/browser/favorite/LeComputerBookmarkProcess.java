/*
 * Turns a downloaded bookmark JSON document into a tree of LeBookmarkSqlModel nodes, and replaces
 * the stored computer bookmarks with it when the server version is newer than the saved one. Two
 * static shared-preference values, the last applied version and the last sync time, are shared by
 * all instances. process writes both after each run, and canRequestFormNetwork reads the time to
 * allow at most one request per 20 minutes. clearCachedValue sets both to zero, so the next sync
 * is not throttled and any positive server version counts as newer. getJsonArray and getJsonItem
 * turn a tree back into JSON, while compareBookmarkTree and the addInsert helpers flatten a tree
 * into mInsertModels.
 */
package com.lenovo.browser.favorite;

import android.text.TextUtils;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.utils.LeUriUtils;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.statistics.LeStatisticsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeComputerBookmarkProcess {
    private static final String JASON_SERVER_DATA = "data";
    private static final String JASON_SERVER_ROOTS = "roots";
    private static final String JASON_SERVER_BK = "bookmark_bar";

    private static final String JASON_CHILDERN = "children";

    private static final String JASON_TYPE = "type";
    private static final String JASON_TITLE = "name";
    private static final String JASON_URL = "url";
    private static final String JASON_ID = "id";

    private static final String JASON_POSTION = "postion";
    /**
     * Both default to 0, so on the first run the local version is 0 and the last sync time is 0.
     */
    private static LeSharedPrefUnit sSyncComputerBookmarkVersionSp = new LeSharedPrefUnit(LePrimitiveType.LONG, "sync_computer_bookmark_version", 0l);
    private static LeSharedPrefUnit sSyncComputerBookmarkTimeSp = new LeSharedPrefUnit(LePrimitiveType.LONG, "sync_computer_bookmark_time", 0l);
    private List<LeBookmarkSqlModel> mInsertModels;

    private long mServerVersion;
    private long mLocalVersion;

    public LeComputerBookmarkProcess(){
    }

    private void init(long serverVersion){
        mServerVersion = serverVersion;
        // The stored version is re-read on each call, so a reset by clearCachedValue takes effect
        // on the next process.
        mLocalVersion = sSyncComputerBookmarkVersionSp.getLong();

        // 新建的时候需要清空列表，如果mInsertModels != null
        if(mInsertModels != null) {
            mInsertModels.clear();
            mInsertModels = null;
        }
        mInsertModels = new ArrayList<>();

    }

    /**
     * Example: last sync at T, now T+15 min gives an interval of 900000, which is at most 1200000,
     * so false; at T+21 min it returns true. A stored time of 0, or a negative interval after the
     * clock moves back, allows the request.
     */
    public boolean canRequestFormNetwork() {
        if(sSyncComputerBookmarkTimeSp != null) {
            long lastSyncTime = sSyncComputerBookmarkTimeSp.getLong();
            long currentTime = System.currentTimeMillis();

            long interval = currentTime - lastSyncTime;
            if(interval <= 20 * 60 * 1000 // 20 minutes
                    && interval >= 0) {
                return false;
            }
        }

        return true;
    }

    public void clearCachedValue() {
        if(sSyncComputerBookmarkVersionSp != null) {
            sSyncComputerBookmarkVersionSp.setValue(0L);
        }

        if(sSyncComputerBookmarkTimeSp != null) {
            sSyncComputerBookmarkTimeSp.setValue(0L);
        }
    }
    /**
     * 读取服务器同步下来的原始字符串，处理后实例化成列表数据
     *
     * @param rawString
     * @param serverVersion 服务器版本，判定本地数据库是否需要更新
     */
    public synchronized List<LeBookmarkSqlModel> process(String rawString, long serverVersion) {
        // 版本初始化
        init(serverVersion);
        // 判断是否需要更新本地数据库,不需要进行任何操作
        if (mServerVersion <= mLocalVersion) {
            // The version and time are rewritten even when nothing changes, so the 20-minute
            // throttle restarts. For example, local 5 and server 5 return null with no database
            // change.
            doAfterSync(serverVersion);
            return null;
        }
        // 1 JSON转model实例，并存放在数组中
        List<LeBookmarkSqlModel> insertList = convertDataToModels(rawString);

        // An empty or unreadable document still calls deleteFold(0) and records nodata, and
        // doAfterSync then saves the new version, so that same version is not processed again.
        if(insertList != null && insertList.size() > 0) {
            if(mInsertModels != null) {
                mInsertModels.clear();
            }
            // Parent 0 matches the parent id that convertDataToModels gives to top-level nodes.
            LeComputerBookmarkSqlOperator.getInstance().deleteFold(0);
            LeComputerBookmarkSqlOperator.getInstance().synchronizeBookmarks(insertList);
        } else {
            LeComputerBookmarkSqlOperator.getInstance().deleteFold(0);
            LeStatisticsManager.trackEvent("nodata", "computer_bookmark", null, 0);
        }
        doAfterSync(serverVersion);
        return insertList;
    }

    private void doAfterSync(long serverVersion){
        // Saves the server's version, and the timestamp becomes the throttle's reference.
        sSyncComputerBookmarkVersionSp.setValue(serverVersion);
        sSyncComputerBookmarkTimeSp.setValue(System.currentTimeMillis());
    }

    /**
     * 将服务器原始字符串转换成书签列表
     *
     * @param serverString
     */
    private List<LeBookmarkSqlModel> convertDataToModels(String serverString) {
        try{
            List<LeBookmarkSqlModel> datas = new ArrayList<>();

            JSONObject data = new JSONObject(serverString);
            if(!data.has(JASON_SERVER_DATA)) {
                return null;
            }

            data = data.getJSONObject(JASON_SERVER_DATA);
            if (!data.has(JASON_SERVER_DATA)) {
                return null;
            }
            data = data.getJSONObject(JASON_SERVER_DATA);
            if (!data.has(JASON_SERVER_ROOTS)) {
                return null;
            }

            data = data.getJSONObject(JASON_SERVER_ROOTS);
            if (!data.has(JASON_SERVER_BK)) {
                return null;
            }

            data = data.getJSONObject(JASON_SERVER_BK);
            if (!data.has(JASON_CHILDERN)) {
                return null;
            }

            // 根节点
            JSONArray bookMarkChildren = data.getJSONArray(JASON_CHILDERN);
            if (bookMarkChildren != null) {
                int count = bookMarkChildren.length();
                for (int i = 0; i < count; i++) {
                    // Top-level nodes get parent id 0.
                    LeBookmarkSqlModel child = getBookmarkTree(bookMarkChildren.getJSONObject(i), 0);
                    datas.add(child);
                }
            }
            return datas;
        } catch (Exception e) {
            LeLog.e(e);
        }
        return null;
    }

    /**
     * @param id 父节点id
     * @return 书签树节点
     * @throws JSONException
     */
    private LeBookmarkSqlModel getBookmarkTree(JSONObject object, long id) throws JSONException {
        LeBookmarkSqlModel folder;
        LeBookmarkSqlModel subFolder;

        folder = new LeBookmarkSqlModel();
        String typeString = object.optString(JASON_TYPE);
        folder.setType((!TextUtils.isEmpty(typeString) && typeString.equals("folder"))
                ? 0 : 1);
        folder.setTitle(LeUriUtils.urlDecode(object.getString(JASON_TITLE)));
        folder.setUrl(LeUriUtils.urlDecode(object.optString(JASON_URL)));
        if(object.has(JASON_ID)) {
            String sId = object.optString(JASON_ID);
            try {
                folder.setId(Long.valueOf(sId));
            } catch (Exception e) {
            }
        }
        folder.setParent(id);
        if (folder.getType() == 0) {
            JSONArray children = object.getJSONArray(JASON_CHILDERN);
            int chldCount = children.length();
            for (int chldNum = 0; chldNum < chldCount; chldNum++) {
                subFolder = getBookmarkTree(children.getJSONObject(chldNum), folder.getId());
                folder.addChild(subFolder);
            }
        }
        if(object.has(JASON_POSTION)) {
            folder.setPosition(object.getLong(JASON_POSTION));
        }
        return folder;
    }
    /**
     * Writes each node with getJsonItem, which stores type as the number 0 or 1, URL-encodes the
     * title and url, and recurses into a folder's children.
     */
    private JSONArray getJsonArray(List<?> dataList) throws JSONException {
        JSONArray array = new JSONArray();
        if (dataList != null) {
            for (int i = 0, size = dataList.size(); i < size; i++) {
                array.put(getJsonItem((LeBookmarkSqlModel) dataList.get(i)));
            }
        }
        return array;
    }

    private JSONObject getJsonItem(LeBookmarkSqlModel item) throws JSONException {
        JSONObject jsonItem = new JSONObject();
        jsonItem.put(JASON_TYPE, item.getType());
        jsonItem.put(JASON_TITLE, LeUriUtils.urlEncode(item.getTitle()));
        jsonItem.put(JASON_URL, LeUriUtils.urlEncode(item.getUrl()));
        if (item.getType() == 0) {
            jsonItem.put(JASON_CHILDERN, getJsonArray(item.getChildList()));
        }
        jsonItem.put(JASON_POSTION, item.getPosition());
        return jsonItem;
    }

    /**
     * Flattens depth first: each folder is added before its children, and unknown types are
     * skipped.
     */
    public void compareBookmarkTree(List<?> dataList){
        if (dataList != null) {
            for (int i = 0, size = dataList.size(); i < size; i++) {
                addToLocal((LeBookmarkSqlModel)dataList.get(i));
            }
        }
    }

    /**
     * 按类型把条目放入插入列表：0 为文件夹，1 为网址
     */
    private void addToLocal(LeBookmarkSqlModel item) {
        switch (item.getType()) {
            case 0: {
                addFolderToLocal(item);
            }
            break;
            case 1: {
                addInsert(item);
                // 添加一条
            }
            break;
            default:
                break;
        }
    }

    /**
     * 文件夹加入插入列表，并递归处理其子节点
     *
     * @param item
     */
    private int addFolderToLocal(LeBookmarkSqlModel item) {
        // A folder with an empty title is skipped together with its whole subtree; the method
        // returns -1 in every case.
        if (!LeUtils.isEmptyString(item.getTitle())) {
            addInsert(item);
            compareBookmarkTree(item.getChildList());
        }
        return -1;
    }

    /**
     * Sets each child's parent to the given id before adding it.
     */
    private void addInsert(List<?> dataList, long parent) {
        for (int i = 0, size = dataList.size(); i < size; i++) {
            LeBookmarkSqlModel childItem = (LeBookmarkSqlModel) dataList.get(i);
            childItem.setParent(parent);
            addInsert(childItem);
        }
    }

    private void addInsert(LeBookmarkSqlModel item) {
        // mInsertModels is created by init, so it is null until process has been called once.
        mInsertModels.add(item);
    }

}
