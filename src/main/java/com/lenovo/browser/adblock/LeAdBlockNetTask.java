/*
 * Fetches the ad-block configuration JSON, or its cached or bundled copy, and applies it. The
 * header must hold err_no and version. The "result" object holds two arrays. Per-host rules are
 * written to or deleted from the database. Templates are downloaded through
 * LeAdBlockGetContentTask or deleted from the data directory. update picks the local path when the
 * rule table is empty, or a forced network fetch carrying the last stored version when the version
 * store asks for an update. The parsed version goes to the model, which persists it after a
 * successful request.
 */
package com.lenovo.browser.adblock;

import android.text.TextUtils;

import com.lenovo.browser.LeFileManager;
import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.database.LeAdBlockData;
import com.lenovo.browser.database.LeAdBlockSqlOperator;
import com.lenovo.browser.push.LeUnifyVersionSqlOperator;
import com.lenovo.browser.push.LeUrlPublicPath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeAdBlockNetTask extends LeHttpTask {
    public static final String UVK_AD_BLOCK = "adb_block";
    private static final String TAG = "LeAdBlockNetTask";

    /**
     * Computed once, when the class is initialised.
     */
    private static final String CACHE_PATH = LeFileManager.getFileAdBlock();
    private static final String ASSERT_FILE = "ad_block.dat";
    private LeAdBlockModel mModel;

    public LeAdBlockNetTask(LeAdBlockModel model) {
        // The JSON is read from the ad-block URL, cached under CACHE_PATH, and ad_block.dat is the
        // bundled fallback.
        super(LeUrlPublicPath.getInstance().getAdBlockUrl(), CACHE_PATH,
                ASSERT_FILE, false, null);
        mModel = model;
    }

    public void forceStartUpdate() {
        // For example, a stored version "12" sends "&version=12", so the server can compare it
        // with its own version.
        String param = "&version=" + LeUnifyVersionSqlOperator.getInstance().getOldVersion(UVK_AD_BLOCK);
        forceUpdateIgnoreCache(param, true, null);
    }

    private static final String JSON_VERSION = "version";
    private static final String JSON_BLOCK_ITEM_TITLE = "ad_block_item";
    private static final String JSON_BLOCK_ITEM_HOST = "host";
    private static final String JSON_BLOCK_ITEM_CODE = "code";
    private static final String JSON_BLOCK_ITEM_TEMPLATE = "template";
    private static final String JSON_BLOCK_ITEM_STATUS = "status";

    private static final String JSON_BLOCK_TEMPLATE_TITLE = "ad_block_template";
    private static final String JSON_BLOCK_TEMPLATE_NAME = "template";
    private static final String JSON_BLOCK_TEMPLATE_STATUS = "status";
    private static final String JSON_BLOCK_TEMPLATE_URL = "url";

    @Override
    protected boolean onParse(LeNetTask task, String result, boolean fromCache, boolean isNewContent) {
        List<LeAdBlockData> list = new ArrayList<LeAdBlockData>();
        if (result != null && result.length() > 0) {
            JSONObject jsonObject = null;
            try {
                // A missing err_no, version or result makes onParse return false before anything
                // is written.
                jsonObject = new JSONObject(result);
                // err_no 必须存在，否则解析失败
                String errorCode = jsonObject.getString("err_no");
                String version = jsonObject.getString(JSON_VERSION);
                jsonObject = jsonObject.getJSONObject("result");
                // The version is set before the rules are applied, but it is stored only later,
                // through the model's success callback.
                mModel.setVersion(version);
            } catch (JSONException e) {
                return false;
            }
            //解析ad_block块
            try {

                // A missing array or an item without a host ends this block early and skips the
                // batch write. The template block still runs.
                JSONArray adBlockItemList = jsonObject.getJSONArray(JSON_BLOCK_ITEM_TITLE);
                for (int i = 0; i < adBlockItemList.length(); i++) {
                    JSONObject adBlockItem = adBlockItemList.getJSONObject(i);
                    String host = adBlockItem.getString(JSON_BLOCK_ITEM_HOST);
                    // A status that is absent or not an integer stays 0, so the item counts as
                    // active.
                    int status = 0;
                    try {
                        status = adBlockItem.getInt(JSON_BLOCK_ITEM_STATUS);
                    } catch (JSONException e) {
                    }
                    if (status == 0) {
                        LeAdBlockData data = new LeAdBlockData();
                        data.setHost(host);
                        // Code and template are optional. Without code, getAdBlockJS returns null
                        // for this host; without a template name, the default template is used.
                        String code = null;
                        try {
                            code = adBlockItem.getString(JSON_BLOCK_ITEM_CODE);
                            data.setCode(code);
                        } catch (JSONException e) {
                        }
                        String templateName = null;
                        try {
                            templateName = adBlockItem.getString(JSON_BLOCK_ITEM_TEMPLATE);
                            data.setTemplate(templateName);
                        } catch (JSONException e) {
                        }
                        list.add(data);
                    } else {        // status 非0时删除
                        LeAdBlockSqlOperator.getInstance().deleteAdBlock(host);
                    }
                }
                // All kept rules are written in one batch after the loop; deletions happen one at
                // a time inside it.
                if (list.size() > 0) {
                    LeAdBlockSqlOperator.getInstance().writeAdBlockDataIntoDatabase(list);
                }
            } catch (JSONException e) {
            }
            //解析ad_block_template块
            try {
            	JSONArray adBlockItemList = jsonObject.getJSONArray(JSON_BLOCK_TEMPLATE_TITLE);
                for (int i = 0; i < adBlockItemList.length(); i++) {
                    JSONObject adBlockItem = adBlockItemList.getJSONObject(i);
                    String templateName = adBlockItem.getString(JSON_BLOCK_TEMPLATE_NAME);
                    int status = 0;
                    try {
                        status = adBlockItem.getInt(JSON_BLOCK_TEMPLATE_STATUS);
                    } catch (JSONException e) {
                    }
                    if (status == 0) {
                        // A missing url throws here and ends the template loop for the remaining
                        // items.
                        String url = adBlockItem.getString(JSON_BLOCK_TEMPLATE_URL);
                        if (!TextUtils.isEmpty(url)) {
                             //异步下载需要的模板内容,更新到文件
                             LeAdBlockGetContentTask task0 = new LeAdBlockGetContentTask(url, mModel);
                             task0.forceStartUpdate(templateName);
                        }
                    }else{  //status 非0时删除模板文件
                    	deleteTemplateFile(templateName);
                    }
                }
            } catch (JSONException e) {
            }
            // Returns true once the header parsed, even if either array block failed.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same <name>.dat path and directory check as the download. It returns false for a
     * null name, a path outside the directory or a missing file.
     */
    private boolean deleteTemplateFile(String templateName){
    	if(templateName != null){
            String templDataPath = LeFileManager.getDirData() + "/"+ templateName +".dat";
            File f = new File(templDataPath);
            if(isInsideDir(new File(LeFileManager.getDirData()), f) && f.isFile()){
            	return f.delete();
            }
        }
    	return false;
    }
    /**
     * Same prefix check as in the other classes. Here an IOException gives false without logging.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    public void update(boolean loadLocal) {
        if (loadLocal) {  //在本地加载
            // Local data is loaded only when the rule table is empty; with any rows present, this
            // call does nothing.
            if (LeAdBlockSqlOperator.getInstance().getAdBlockDatasCount() == 0) {  //表为空时加载缓存
            	loadCache(-10);
            }
        } else {
            // The version store decides whether a network fetch is due; when it says no, nothing
            // is requested.
            boolean need = LeUnifyVersionSqlOperator.getInstance().isNeedUpdate(UVK_AD_BLOCK);
            if (need) {
                forceStartUpdate();
            }
        }
    }
}
