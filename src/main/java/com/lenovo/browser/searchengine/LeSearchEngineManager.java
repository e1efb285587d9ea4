/*
 * Holds the process-wide address search engine model as a singleton. The model starts from
 * LeSearchEngineModelFactory. An HTTP task changes it only through a ModelOperator that passes
 * each call on to the model. Pads and phones both use LePadAddressSearchEngineHttpTask, but with a
 * different URL, cache file and asset name. The manager also keeps a persisted flag saying whether
 * the user changed the engine, an in-memory init-complete flag, two lock objects handed out to
 * callers, and a mapping from engine description id to icon.
 */
package com.lenovo.browser.searchengine;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeFileManager;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.push.LeUrlPublicPath;

public class LeSearchEngineManager extends LeBasicManager {
    /**
     * Shared-preferences key for the flag that records whether the user picked an engine
     * themselves.
     */
    private static final String SHARED_PREF_KEY = "user_changed_address_search_engine";

    /**
     * Cleared by onRelease, so the next getInstance call builds a fresh manager and model.
     */
    private static LeSearchEngineManager sInstance;

    /**
     * Kept only in memory. It turns true through setEngineInitCompleted and returns to false only
     * when a new instance is created.
     */
    private boolean engineInitCompleted = false;

    /**
     * This class only creates and returns these locks. Callers synchronize on them as they choose.
     */
    private Object mAddressLock;
    private Object mCategoryLock;
    private LeSharedPrefUnit mUserChanged = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN,
            SHARED_PREF_KEY, false);
    private LeSearchEngineModel mAddressSearchEngineModel;
    private LeBaseAddressSearchEngineHttpTask mAddressHttpTask;

    /**
     * Each method reads the mAddressSearchEngineModel field at call time and forwards the call to
     * it. The default-engine getter goes through the synchronized modelGetDefaultSearchEngine.
     */
    private LeBaseAddressSearchEngineHttpTask.ModelOperator mAddressModelOperator =
            new LeBaseAddressSearchEngineHttpTask.ModelOperator() {
                @Override
                public boolean checkEngineByDescID(String desID) {
                    return mAddressSearchEngineModel.checkEngineByDescID(desID);
                }

                @Override
                public void insertSearchEngine(LeSearchEngine engine) {
                    mAddressSearchEngineModel.insertSearchEngine(engine);
                }

                @Override
                public int getEngineIndex(String id) {
                    return mAddressSearchEngineModel.getEngineIndex(id);
                }

                @Override
                public void removeAllSearchEngine() {
                    mAddressSearchEngineModel.removeAllSearchEngine();
                }

                @Override
                public boolean removeSearchEngine(LeSearchEngine engine) {
                    return mAddressSearchEngineModel.removeSearchEngine(engine);
                }

                @Override
                public int getEngineSize() {
                    return mAddressSearchEngineModel.getEngineSize();
                }

                @Override
                public LeSearchEngine getDefaultSearchEngine() {
                    return mAddressSearchEngineModel.modelGetDefaultSearchEngine();
                }

                @Override
                public void setDefaultSearchEngine(LeSearchEngine engine) {
                    mAddressSearchEngineModel.setDefaultSearchEngine(engine);
                }
            };

    private LeSearchEngineManager() {
        mAddressSearchEngineModel = LeSearchEngineModelFactory.createAddressSearchEngineModel();

        // Only the URL, the local file and the asset name differ between pad and phone. The task
        // class is the same.
        if (LeApplicationHelper.isDevicePad()) {
            mAddressHttpTask = new LePadAddressSearchEngineHttpTask(
                    LeUrlPublicPath.getInstance().getPadAddressSearchEngineUrl(),
                    mAddressModelOperator, LeFileManager.getPadFileAddressSearchEngine(),
                    "pad_asset_search_engine.dat");
        } else {
            mAddressHttpTask = new LePadAddressSearchEngineHttpTask(
                    LeUrlPublicPath.getInstance().getPhoneAddressSearchEngineUrl(),
                    mAddressModelOperator, LeFileManager.getPhoneFileAddressSearchEngine(),
                    "phone_asset_search_engine.dat");
        }

        mAddressLock = new Object();
        mCategoryLock = new Object();
    }

    public static LeSearchEngineManager getInstance() {
        // The fast path returns the cached instance when reuse() allows it. Otherwise the
        // synchronized block creates an instance only when sInstance is null, so a non-null
        // instance that fails reuse() is still returned.
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        }

        synchronized (LeSearchEngineManager.class) {
            if (sInstance == null) {
                sInstance = new LeSearchEngineManager();
            }
        }
        return sInstance;
    }

    @Override
    protected boolean onRelease() {
        sInstance = null;
        return true;
    }

    public Object getAddressLock() {
        return mAddressLock;
    }

    public LeSearchEngineModel getAddressSearchEngineModel() {
        return mAddressSearchEngineModel;
    }

    public Object getCategoryLock() {
        return mCategoryLock;
    }

    /**
     * Returns an empty string when no default engine is available.
     */
    public String getCurrentEngineDesc(){
        LeSearchEngine mEngine = LeGlobalSettings.getDefaultEngine();
        if (mEngine != null) {
            return mEngine.getDescID();
        }
        return "";
    }

    public int getEngineIcon(String engineDesID) {
        // Matching is exact and case-sensitive, and any unknown id keeps the default icon. The id
        // must not be null, because equals is called on it. Some ids map to icons with other
        // names: search_yisou uses icon_search_esou, and search_jingdong uses icon_search_jd.
        int resID = R.drawable.icon_search_default;

        if (engineDesID.equals("search_ai"))
            resID = R.drawable.icon_search_ai;
        else if (engineDesID.equals("search_google"))
            resID = R.drawable.icon_search_google;
        else if (engineDesID.equals("search_sougou"))
            resID = R.drawable.icon_search_sougou;
        else if (engineDesID.equals("search_360"))
            resID = R.drawable.icon_search_360;
        else if (engineDesID.equals("search_baidu"))
            resID = R.drawable.icon_search_baidu;
        else if (engineDesID.equals("search_shenma"))
            resID = R.drawable.icon_search_shenma;
        else if (engineDesID.equals("search_yisou"))
            resID = R.drawable.icon_search_esou;
        else if (engineDesID.equals("search_taobao"))
            resID = R.drawable.icon_search_taobao;
        else if (engineDesID.equals("search_jingdong"))
            resID = R.drawable.icon_search_jd;
        else if (engineDesID.equals("search_amazon"))
            resID = R.drawable.icon_search_amazon;
        else if (engineDesID.equals("search_lestore"))
            resID = R.drawable.icon_search_lestore;
        else if (engineDesID.equals("search_bing"))
            resID = R.drawable.icon_search_bing;
        else if (engineDesID.equals("search_toutiao"))
            resID = R.drawable.icon_search_toutiao;

        return resID;
    }

    public boolean getEngineInitState() {
        return engineInitCompleted;
    }

    public boolean getUserChanged() {
        return mUserChanged.getBoolean();
    }

    public void loadSearchEngineFromLocal() {
        // Fills the model from the task's local cache through the operator, without a network
        // request.
        mAddressHttpTask.loadCache(-10);
    }

    public void setEngineInitCompleted() {
        engineInitCompleted = true;
    }

    public void setUserChanged(boolean userChanged) {
        // Written to shared preferences, so the flag survives restarts.
        mUserChanged.setValue(userChanged);
    }

}
