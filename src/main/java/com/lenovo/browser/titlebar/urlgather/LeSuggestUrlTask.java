/*
 * Coordinates the two sources of suggestion URL data: a bundled asset, parsed once, and a server
 * download, fetched when the stored version says an update is needed. Both loaders parse JSON
 * through the shared parser and pass the models and version to the single listener, through
 * onAssertResult or onRemoteResult. A shared-preference flag, which stays true until
 * setAssertLoadedResult(true, …) clears it, decides whether the asset is loaded. The version
 * stored under UNIFY_VERSION_KEY is sent with each request and updated after each successful
 * apply.
 */
package com.lenovo.browser.titlebar.urlgather;

import android.text.TextUtils;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.push.LeUnifyVersionSqlOperator;
import com.lenovo.browser.push.LeUrlPublicPath;

import java.util.List;

public class LeSuggestUrlTask {
    public static final String UNIFY_VERSION_KEY = "url_suggest";
    public static final String ASSERT_FILE = "suggesturlset.data";
    private static final String HAS_LOADED_TO_DB = "suggesturl_has_loaded";
    /**
     * Defaults to true, so a fresh install loads the asset. The flag stays true after a failed
     * import, so the asset is tried again on the next load.
     */
    private static LeSharedPrefUnit sFirstLoaded = new LeSharedPrefUnit(
            LePrimitiveType.BOOLEAN, HAS_LOADED_TO_DB, true);

    private LeHttpNet mHttpTask;
    private LeSuggestUrlLocalLoader mAssetsTask;
    private LeSuggestUrlSetUpdateResult mResult;

    public interface LeSuggestUrlSetUpdateResult {
        void onAssertResult(List<LeSuggestUrlModel> mModel, int version);
        void onRemoteResult(List<LeSuggestUrlModel> mModel, int version);
    }

    public LeSuggestUrlTask() {
        initTask();
    }

    /**
     * Empty or null asset text returns false, and the listener is not called at all in that case.
     */
    private boolean doLocalParse(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        return LeSuggestUrlSetParse.parseJsonData(json,
                new LeSuggestUrlSetParse.LeSuggestUrlSetParseResult() {
                    @Override
                    public void onParseSuccesed(List<LeSuggestUrlModel> models, int version, int total) {
                        if (mResult != null) {
                            mResult.onAssertResult(models, version);
                        }
                    }
                });

    }

    private boolean doNetParse(byte[] json, LeNetTask task) {
        // The response bytes are decoded with new String(byte[]), which uses the platform default
        // charset.
        return LeSuggestUrlSetParse.parseJsonData(new String(json),
                new LeSuggestUrlSetParse.LeSuggestUrlSetParseResult() {
                    @Override
                    public void onParseSuccesed(List<LeSuggestUrlModel> models, int version, int total) {
                        if (mResult != null) {
                            mResult.onRemoteResult(models, version);
                        }
                    }
                });
    }

    private void initTask() {
        // The HTTP task's parse hook returns doNetParse's result, and the net layer receives that
        // as the parse outcome.
        mHttpTask = new LeHttpNet(null) {
            @Override
            protected boolean onParse(byte[] result, LeNetTask task) {
                return doNetParse(result, task);
            }
        };

        mAssetsTask = new LeSuggestUrlLocalLoader(ASSERT_FILE) {
            @Override
            protected void onCacheLoaded(String content) {
                doLocalParse(content);
            }

            @Override
            protected void onLoadFail() {
                // A load failure reaches the listener as a null list with version 0.
                if (mResult != null) {
                    mResult.onAssertResult(null, 0);
                }
            }
        };
    }

    private void loadAssert() {
        if (mAssetsTask != null) {
            mAssetsTask.load();
        }
    }

    public boolean checkNeedUpdated() {
        return LeUnifyVersionSqlOperator.getInstance().isNeedUpdate(UNIFY_VERSION_KEY);
    }

    public boolean loadLocalData() {
        boolean needLoadAssert = sFirstLoaded.getBoolean();
        if (needLoadAssert) {
            loadAssert();
            return true;
        }

        return false;
    }

    public void setAssertLoadedResult(boolean result, int version) {
        if (result) {
            sFirstLoaded.setValue(false);
            LeUnifyVersionSqlOperator.getInstance()
                    .insertOrUpdateOldVersion(UNIFY_VERSION_KEY, String.valueOf(version));
        }
    }

    public void setListener(LeSuggestUrlSetUpdateResult result) {
        this.mResult = result;
    }

    /**
     * Unlike setAssertLoadedResult, this leaves the asset flag untouched.
     */
    public void setUpdateResult(boolean result, int version) {
        if (result) {
            LeUnifyVersionSqlOperator.getInstance()
                    .insertOrUpdateOldVersion(UNIFY_VERSION_KEY, String.valueOf(version));
        }
    }

    /**
     * Sends the request only when the version table reports that an update is needed, appending
     * the stored old version as a parameter, for example "&version=3". The method always returns
     * false; results arrive later through doNetParse.
     */
    public boolean update() {
        String url = LeUrlPublicPath.getInstance().getSuggestUrlSetUrl();
        if (checkNeedUpdated()) {
            mHttpTask.changeUrl(url);
            mHttpTask.forceStart("&version="
                    + LeUnifyVersionSqlOperator.getInstance().getOldVersion(UNIFY_VERSION_KEY), true, null);
        }

        LeLog.d("dev update " + checkNeedUpdated());
        try {
            LeLog.d("dev old version " + LeUnifyVersionSqlOperator.getInstance().getOldVersion(UNIFY_VERSION_KEY));
            LeLog.d("dev new version " + LeUnifyVersionSqlOperator.getInstance().getNewVersion(UNIFY_VERSION_KEY));
        } catch (Exception e) {

        }

        LeLog.d("dev request " + url);
        return false;
    }

}
