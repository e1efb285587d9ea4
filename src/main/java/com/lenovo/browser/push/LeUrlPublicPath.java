/*
 * Keeps one registry of server endpoint addresses, each held as a UrlUnit built from a leading
 * number string, a key, a path and, for most entries, two base addresses, where the second base
 * switches on the TESTING flag. A lazily created singleton builds some units in field initializers
 * and the rest in its private constructor. Each unit is exposed through a getter that returns
 * either its dynamic or its local URL. loadData walks the class's declared fields by reflection
 * inside a LeSafeTask, calls load() on every non-null UrlUnit, and then notifies the one
 * registered LoadDataSuccessCallBack; getters never wait for that load.
 */
package com.lenovo.browser.push;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeTask;

import java.lang.reflect.Field;

import static com.lenovo.browser.sign.Constants.TESTING;

/**
 * Holds one UrlUnit field per endpoint. Any new field declared with exactly the type UrlUnit is
 * picked up by loadData without further registration, because the load loop discovers units by
 * reflection rather than from a list.
 */
public class LeUrlPublicPath {

	/**
	 * Stays null until the first getInstance call; after that the same object is handed to every
	 * caller.
	 */
	private static  LeUrlPublicPath sInstance;

    /**
     * Both base arguments here are the same literal, so the TESTING flag has no effect on this
     * entry. Declaration initializers like this one run before the constructor body, so the unit
     * already exists when the constructor starts.
     */
    private UrlUnit mDownloadInterceptConfigUrl = UrlUnit.buildWithRelative("4","download_intercept", "/intercept_download/status", "https://auth-gateway.example/", "https://auth-gateway.example/");
    /**
     * Built with only the number string, a key and a path, so it carries no base address of its
     * own. Whatever base this three-argument builder supplies is decided inside UrlUnit. Unlike
     * the five-argument entries, the path has no leading slash.
     */
    private UrlUnit mNetCheckUrl = UrlUnit.buildWithRelative("4","net_auth", "data/auth/get");
    private UrlUnit mUnifyVerionUrl = UrlUnit.buildWithRelative("4","uni_version", "universion/get");
    private UrlUnit mUrlPublishUrl = UrlUnit.buildWithRelative("4","url_issue", "urlissue/get");
    private UrlUnit mUrlSuggestUrl = UrlUnit.buildWithRelative("4","url_suggest", "urlsuggest/get");
    /**
     * This field, and every later field up to mServiceIconUrl, has no initializer and is assigned
     * in the constructor. The reflection loop in loadData treats these fields exactly like the
     * ones initialized at declaration.
     */
    private UrlUnit mPadAddressSearchEngineUrl;
    private UrlUnit mPhoneAddressSearchEngineUrl;
    private UrlUnit mAdBlockUrl;
    private UrlUnit mSafeAddressUrl;
    /**
     * Built as an absolute address whose query ends in a %s placeholder. For example,
     * String.format(url, "abc") turns the tail wd=%s into wd=abc.
     */
    private UrlUnit mBaiduSearchUrl;
    /**
     * Absolute address with a %s placeholder for the query word, like the unit above. No base is
     * involved, so TESTING does not change it.
     */
    private UrlUnit mTaobaoSearchUrl;
    /**
     * Absolute address, so no base pair and no TESTING switch apply.
     */
    private UrlUnit mLestoreRegisterUrl;
    private UrlUnit mBlackListUrl;
    private UrlUnit mLoginUrl;
    private UrlUnit mBookmarkSyncUrl;
    private UrlUnit mCheckUpdateUrl;
    private UrlUnit mWebvideoListUrl;
    private UrlUnit mNewWebvideoListUrl;
    private UrlUnit mCheckInterfaceUrl;
    private UrlUnit mWebStackListUrl;
    private UrlUnit mHotSearchUrl;
    private UrlUnit mFeedBackSubmitUrl;
    private UrlUnit mFeedBackAddUrl;
    private UrlUnit mFeedBackHistoryUrl;
    private UrlUnit mNewFeedBackDetailUrl;
    private UrlUnit mPictureOSSUrl;
    private UrlUnit mPhoneFbSubmitUrl;
    private UrlUnit mPhoneFbAddUrl;
    private UrlUnit mPhoneFbHistoryUrl;
    private UrlUnit mPhoneFbDetailUrl;
    private UrlUnit mPhoneFbUnReadUrl;
    private UrlUnit mPhoneFbTypeUrl;
    private UrlUnit defWebSiteUrl;
    private UrlUnit commonWebSiteUrl;
    private UrlUnit wallpaperUrl;
    private UrlUnit weatherUrl;
    private UrlUnit mComputerBookmarkUrl;
    private UrlUnit mSurveykUrl;
    private UrlUnit mSubmitSurveykUrl;
    private UrlUnit mNetLimitUrl;
    private UrlUnit mSubmitNetLimitUrl;
    /**
     * Unit for the long-press translate entry, assigned in the constructor.
     */
    private UrlUnit mLongPressTranslate;
    /**
     * Unit for the translation audio entry, assigned in the constructor.
     */
    private UrlUnit mTranslateAudio;
    private UrlUnit mHomeDoodleUrl;
    private UrlUnit phoneDefWebSiteUrl;
    private UrlUnit phoneCommonWebSiteUrl;
    private UrlUnit mPreciseSearchUrl;
    private UrlUnit mSearchNonsUrl;
	private UrlUnit mSearchSugUrl;
	private UrlUnit mSearchNonsAndSugUrl;
    private UrlUnit mPhoneAiHelperUrl;

 /*
      * 手机端游戏库配置url
     */
    private UrlUnit mPhoneGameClassLibUrl;
    /**
     * The game-library units from here through mPhoneSecondPageUrl are paired pad and phone
     * entries. The two members of a pair differ only in an hd or mb segment of the path.
     */
    private UrlUnit mPadGameClassLibUrl;
    private UrlUnit mPhoneGameLibUrl;
    private UrlUnit mPadGameLibUrl;
    private UrlUnit mPhoneSearchGameLibUrl;
    private UrlUnit mPadSearchGameLibUrl;
    private UrlUnit mCheckGameStateUrl;
    private UrlUnit mPadGameSuggestUrl;
    private UrlUnit mPhoneGameSuggestUrl;

    private UrlUnit mPadRecentGameSearchUrl;
    private UrlUnit mPadRecentGameSendUrl;
    private UrlUnit mPhoneRecentGameSearchUrl;
    private UrlUnit mPhoneRecentGameSendUrl;
    //游戏详情页的二级页面
    private UrlUnit mPadSecondPageUrl;
    private UrlUnit mPhoneSecondPageUrl;
    //首页气泡url
    private UrlUnit mHomeBubbleUrl;
    //ai气泡url
    private UrlUnit mAiBubbleUrl;
    //AI搜索引流入口配图
    private UrlUnit mAiSearchRecommendUrl;
    //获取小程序服务图标
    private UrlUnit mServiceIconUrl;

    /**
     * Private, so getInstance is the only way to obtain an instance. By the time this body runs,
     * every declaration initializer has already run, including those written below the
     * constructor, so this body assigns only the fields that have no initializer.
     */
    private LeUrlPublicPath() {
        // Pattern used by most entries: the first base is fixed, and the second is chosen by
        // TESTING. With TESTING false the second base is the api-service host, so the two bases
        // differ. With TESTING true both are the staging host and cannot differ.
        mPadAddressSearchEngineUrl = UrlUnit.buildWithRelative("4","default_search", "/browser-service-api/searchengine/hd/release"
                ,"https://staging-api.example/cloud-mobile-browser"
                ,TESTING? "https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");
        mPhoneAddressSearchEngineUrl = UrlUnit.buildWithRelative("4","new_default_search","/browser-service-api/searchengine/phone/release"
                ,"https://staging-api.example/cloud-mobile-browser"
                ,TESTING? "https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");
        // Three-argument build like the relative entries declared at the top of the class, so no
        // explicit base pair is given.
        mAdBlockUrl = UrlUnit.buildWithRelative("4","ad_block", "ad-block/update");
        mSafeAddressUrl = UrlUnit.buildWithRelative("4","safe_address", "data/safeAddress/get");
        // The %s in this absolute address is the slot for the query word, as in the example on the
        // field declaration.
        mBaiduSearchUrl = UrlUnit.buildWithAbsolute("4","baidu_sug","https://m.baidu.com/su?from=1017183u&ie=utf-8&wd=%s");
        mTaobaoSearchUrl = UrlUnit.buildWithAbsolute("4","taobao_sug","http://suggest.taobao.com/sug?code=utf-8&q=%s");

        //lestore 注册应用
        mLestoreRegisterUrl = UrlUnit.buildWithAbsolute("4","lestore_register","https://app-registry.example/ams/api/register");

        // Three-argument relative build, so no explicit bases are given.
        mBlackListUrl = UrlUnit.buildWithRelative("4","black_list", "data/black_list/get");

        //账号登录
        mLoginUrl = UrlUnit.buildWithRelative("4","login", "/UserCenter/GTUser/login","https://auth-gateway.example/","https://auth-gateway.example/");
        //书签同步
        mBookmarkSyncUrl = UrlUnit.buildWithRelative("9","bookmark_sync", "/browser/bookmark/getBookmark","https://browser-portal.example","https://browser-portal.example");
        // Same fixed-first, TESTING-switched-second base pattern as the search-engine entries,
        // under the number string "4".
        mCheckUpdateUrl = UrlUnit.buildWithRelative("4","new_check_update", "/browser-service-api/release",
                "https://staging-api.example/cloud-mobile-browser",
                TESTING? "https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");

        // The base here already ends in /api, so the path is appended after that segment rather
        // than directly after the service root.
        mWebvideoListUrl = UrlUnit.buildWithRelative("4","web_video_list", "/video-website-access/config",
                "https://staging-api.example/cloud-mobile-browser/api",
                TESTING?"https://staging-api.example/cloud-mobile-browser/api":"https://api-service.example/cloud-mobile-browser/api");

        mNewWebvideoListUrl = UrlUnit.buildWithRelative("4","new_web_video_list", "/video-website-access/release/mb",
                "https://staging-api.example/cloud-mobile-browser/api",
                TESTING?"https://staging-api.example/cloud-mobile-browser/api":"https://api-service.example/cloud-mobile-browser/api");

        mCheckInterfaceUrl = UrlUnit.buildWithRelative("4","web_stack_list", "/browser/blackwhitelist/release/check",
                "https://staging-api.example/cloud-mobile-browser",
                TESTING?"https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");

        mWebStackListUrl = UrlUnit.buildWithRelative("4","web_stack_list", "/browser/blackwhitelist/release/1",
                "https://staging-api.example/cloud-mobile-browser",
                TESTING?"https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");

        // With TESTING false the second base is the browser-portal host rather than api-service,
        // so this entry switches hosts, not just environments. With TESTING true it uses the
        // staging base, like its neighbours.
        mHotSearchUrl = UrlUnit.buildWithRelative("4","new_check_update", "/browser-service-api/hotwords/list",
                "https://staging-api.example/cloud-mobile-browser",
                TESTING?"https://staging-api.example/cloud-mobile-browser":"https://browser-portal.example");

        mFeedBackSubmitUrl = UrlUnit.buildWithRelative("9","feedback_submit", "/browser/userfeedback/submit",
                "https://staging-api.example/cloud-mobile-browser",
                TESTING?"https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");
        mFeedBackAddUrl = UrlUnit.buildWithRelative("9","feedback_add", "/browser/userfeedback/add",
                "https://staging-api.example/cloud-mobile-browser",
                TESTING?"https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");
        mFeedBackHistoryUrl = UrlUnit.buildWithRelative("9","feedback_history", "/browser/userfeedback/history",
                "https://staging-api.example/cloud-mobile-browser",
                TESTING?"https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");
        mNewFeedBackDetailUrl = UrlUnit.buildWithRelative("9","new_feedback_detail", "/browser/userfeedback/information",
                "https://staging-api.example/cloud-mobile-browser",
                TESTING?"https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");

        // From here through mPhoneFbTypeUrl, the bases point at the cloud-feedback service instead
        // of cloud-mobile-browser. The paths use the /rest/userfeedback prefix.
        mPictureOSSUrl = UrlUnit.buildWithRelative("9","aliyun_picture_oss", "/rest/aliyun/oss/sts/token",
                "https://staging-api.example/cloud-feedback",
                TESTING?"https://staging-api.example/cloud-feedback":"https://api-service.example/cloud-feedback");

        mPhoneFbSubmitUrl = UrlUnit.buildWithRelative("9","feedback_submit", "/rest/userfeedback/submit",
                "https://staging-api.example/cloud-feedback",
                TESTING?"https://staging-api.example/cloud-feedback":"https://api-service.example/cloud-feedback");
        mPhoneFbAddUrl = UrlUnit.buildWithRelative("9","feedback_append", "/rest/userfeedback/append",
                "https://staging-api.example/cloud-feedback",
                TESTING?"https://staging-api.example/cloud-feedback":"https://api-service.example/cloud-feedback");
        mPhoneFbHistoryUrl = UrlUnit.buildWithRelative("9","feedback_history", "/rest/userfeedback/history",
                "https://staging-api.example/cloud-feedback",
                TESTING?"https://staging-api.example/cloud-feedback":"https://api-service.example/cloud-feedback");
        mPhoneFbDetailUrl = UrlUnit.buildWithRelative("9","feedback_detail", "/rest/userfeedback/detail",
                "https://staging-api.example/cloud-feedback",
                TESTING?"https://staging-api.example/cloud-feedback":"https://api-service.example/cloud-feedback");
        mPhoneFbUnReadUrl = UrlUnit.buildWithRelative("9","feedback_unread", "/rest/userfeedback/unread",
                "https://staging-api.example/cloud-feedback",
                TESTING?"https://staging-api.example/cloud-feedback":"https://api-service.example/cloud-feedback");
        mPhoneFbTypeUrl = UrlUnit.buildWithRelative("9","feedback_type", "/rest/userfeedback/questypes",
                "https://staging-api.example/cloud-feedback",
                TESTING?"https://staging-api.example/cloud-feedback":"https://api-service.example/cloud-feedback");

        defWebSiteUrl = UrlUnit.buildWithRelative("9","default_website", "/browser/navlink/default",
                "https://staging-api.example/cloud-mobile-browser",
                TESTING?"https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");
        commonWebSiteUrl = UrlUnit.buildWithRelative("9","default_website", "/browser/navlink/common",
                "https://staging-api.example/cloud-mobile-browser",
                TESTING?"https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");
        wallpaperUrl = UrlUnit.buildWithRelative("9","wallpaper", "/browser/wallpaper/list",
                "https://staging-api.example/cloud-mobile-browser",
                TESTING?"https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");

        // Both bases are the same fixed literal with no TESTING switch, so this entry resolves
        // identically in every build.
        weatherUrl = UrlUnit.buildWithRelative("9","weatherUrl", "/cloud-weather/weather/localWeather",
                "https://api-service.example","https://api-service.example");

        // Non-testing second base is the browser-portal host, as for mHotSearchUrl.
        mComputerBookmarkUrl = UrlUnit.buildWithRelative("9","computer_bookmark", "/browser/bookmark/query",
                "https://staging-api.example/cloud-mobile-browser",
                TESTING?"https://staging-api.example/cloud-mobile-browser":"https://browser-portal.example");
        // The bases stop at the host, so the whole service path sits in the relative part.
        mSurveykUrl = UrlUnit.buildWithRelative("9","survey", "/surveycontent/survey/mobileproduct/info",
                "https://staging-api.example",
                TESTING?"https://staging-api.example":"https://api-service.example");
        mSubmitSurveykUrl = UrlUnit.buildWithRelative("9","survey_result", "/surveycontent/survey/report",
                "https://staging-api.example",
                TESTING?"https://staging-api.example":"https://api-service.example");

        // The first ternary yields the staging host in both branches, so only the second base
        // really depends on TESTING. With TESTING false that base is the cdn-service host.
        mNetLimitUrl = UrlUnit.buildWithRelative("9","limit_url", "/cloud-mobile-browser/api/v1/website/impeach/distribute",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://cdn-service.example");

        // Same collapsed first ternary as the entry above, but the non-testing second base is
        // api-service rather than cdn-service.
        mSubmitNetLimitUrl = UrlUnit.buildWithRelative("9","limit_url_submit", "/cloud-mobile-browser/api/v1/website/impeach/report",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://api-service.example");

        // Service prefix is part of the path, and the bases stop at the host. Only the second base
        // varies with TESTING.
        mLongPressTranslate = UrlUnit.buildWithRelative("9","long_press_translate","/cloud-mobile-browser-translate/rest/v1/translate/dict",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://api-service.example");

        // Shares the base handling of mLongPressTranslate and differs only in key and path.
        mTranslateAudio = UrlUnit.buildWithRelative("9","long_press_translate_audio", "/cloud-mobile-browser-translate/rest/v1/speech/synthesis",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://api-service.example");

        mHomeDoodleUrl = UrlUnit.buildWithRelative("9","home_doodle", "/browser-service-api/doodle"
                ,"https://staging-api.example/cloud-mobile-browser"
                ,TESTING?"https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");
        phoneDefWebSiteUrl = UrlUnit.buildWithRelative("9","default_website", "/browser/basicnavlink/default"
                ,"https://staging-api.example/cloud-mobile-browser"
                ,TESTING?"https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");
        phoneCommonWebSiteUrl = UrlUnit.buildWithRelative("9","common_website", "/browser/basicnavlink/common"
                ,"https://staging-api.example/cloud-mobile-browser"
                ,TESTING?"https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");

        mPreciseSearchUrl = UrlUnit.buildWithRelative("4","precise_search", "/browser/precisesearch/release",
                "https://staging-api.example/cloud-mobile-browser",
                TESTING?"https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");
        // Bases carry the cloud-mobile-browser segment, so the path begins at
        // /browser-service-api.
        mSearchNonsUrl = UrlUnit.buildWithRelative("9","search_nonstop", "/browser-service-api/search",
                "https://staging-api.example/cloud-mobile-browser",
                TESTING?"https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");
	        // The only entry whose bases are outside the example hosts. The first base is fixed,
	        // and TESTING swaps the second to a different host.
	        mSearchSugUrl = UrlUnit.buildWithRelative("9","search_sug","/lenovo/sug","https://e.so.com",
	                TESTING?"https://tf.360.cn":"https://e.so.com");
	        // Same bases as mSearchNonsUrl with a /v2 path.
	        mSearchNonsAndSugUrl = UrlUnit.buildWithRelative("9","search_nonstop","/browser-service-api/v2/search",
	                "https://staging-api.example/cloud-mobile-browser",
	                TESTING?"https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");
        // Both ternaries evaluate to the same host in either branch, so the TESTING flag has no
        // effect on this unit.
        mPhoneAiHelperUrl = UrlUnit.buildWithRelative("10","mb_ai_helper", "/cloud-mobile-browser/browser-service-api/mb/ai-helper",
                TESTING?"https://api-service.example":"https://api-service.example",
                TESTING?"https://api-service.example":"https://api-service.example");

        // In this game block, release and list-style endpoints take the cdn-service host as their
        // non-testing second base. Search, check and submit endpoints take api-service. Their
        // first base is staging in every case.
        mPhoneGameClassLibUrl = UrlUnit.buildWithRelative("11","phone_game_class_lib", "/cloud-mobile-browser/browser/applet/gamecate/mb/release",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://cdn-service.example");
        mPadGameClassLibUrl = UrlUnit.buildWithRelative("11","pad_game_class_lib", "/cloud-mobile-browser/browser/applet/gamecate/hd/release",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://cdn-service.example");
        mPhoneGameLibUrl = UrlUnit.buildWithRelative("11","phone_game_lib", "/cloud-mobile-browser/browser/applet/gameapp/mb/release",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://cdn-service.example");
        mPadGameLibUrl = UrlUnit.buildWithRelative("11","pad_game_lib", "/cloud-mobile-browser/browser/applet/gameapp/hd/release",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://cdn-service.example");
        // Search endpoint, so its non-testing second base is api-service rather than cdn-service.
        mPhoneSearchGameLibUrl = UrlUnit.buildWithRelative("11","phone_searchgame_lib", "/cloud-mobile-browser/browser/applet/gameapp/mb/search",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://api-service.example");
        mPadSearchGameLibUrl = UrlUnit.buildWithRelative("11","pad_search_game_lib", "/cloud-mobile-browser/browser/applet/gameapp/hd/search",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://api-service.example");
        // Check endpoint, also on api-service outside testing.
        mCheckGameStateUrl = UrlUnit.buildWithRelative("11","check_game_state", "/cloud-mobile-browser/browser/applet/gameapp/check",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://api-service.example");
        // Suggestion list on the cdn-service host outside testing, like the release lists above.
        mPadGameSuggestUrl = UrlUnit.buildWithRelative("10","pd_game_suggest", "/cloud-mobile-browser/browser/applet/gamesuggest/hd/release",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://cdn-service.example");
        mPhoneGameSuggestUrl = UrlUnit.buildWithRelative("10","mb_game_suggest", "/cloud-mobile-browser/browser/applet/gamesuggest/mb/release",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://cdn-service.example");

        // The recent-game list and submit pairs use api-service as their non-testing second base.
        mPadRecentGameSearchUrl = UrlUnit.buildWithRelative("10","pd_game_recent", "/cloud-mobile-browser/browser/applet/gamerecent/hd/list",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://api-service.example");
        mPadRecentGameSendUrl = UrlUnit.buildWithRelative("10","pd_game_recent", "/cloud-mobile-browser/browser/applet/gamerecent/hd/submit",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://api-service.example");
        mPhoneRecentGameSearchUrl = UrlUnit.buildWithRelative("10","phone_game_recent", "/cloud-mobile-browser/browser/applet/gamerecent/mb/list",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://api-service.example");
        mPhoneRecentGameSendUrl = UrlUnit.buildWithRelative("10","phone_game_recent", "/cloud-mobile-browser/browser/applet/gamerecent/mb/submit",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://api-service.example");

        // Second-page queries use the cdn-service host outside testing.
        mPadSecondPageUrl = UrlUnit.buildWithRelative("10","pad_second_page", "/cloud-mobile-browser/browser/applet/gamepage/hd/query",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://cdn-service.example");
        mPhoneSecondPageUrl = UrlUnit.buildWithRelative("10","phone_second_page", "/cloud-mobile-browser/browser/applet/gamepage/mb/query",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://cdn-service.example");

        // The path keeps a trailing slash, so anything appended to the returned URL follows
        // directly after it.
        mHomeBubbleUrl = UrlUnit.buildWithRelative("9","home_bubble", "/browser-service-api/navlink/bubble/",
                "https://staging-api.example/cloud-mobile-browser",
                TESTING?"https://staging-api.example/cloud-mobile-browser":"https://api-service.example/cloud-mobile-browser");

        // Bases point at the cloud-browser-aigc service, the same pair that aigcUnit builds.
        mAiBubbleUrl = UrlUnit.buildWithRelative("9","ai_bubble", "/rest/questionlibrary/v1/mobile-browser/distribute",
                "https://staging-api.example/cloud-browser-aigc",
                TESTING?"https://staging-api.example/cloud-browser-aigc":"https://api-service.example/cloud-browser-aigc");
        // Same bases as mAiBubbleUrl, with a different distribute path.
        mAiSearchRecommendUrl = UrlUnit.buildWithRelative("9","ai_bubble", "/rest/questionlibrary/v1/ai-stick_ai-search/distribute",
                "https://staging-api.example/cloud-browser-aigc",
                TESTING?"https://staging-api.example/cloud-browser-aigc":"https://api-service.example/cloud-browser-aigc");

        //获取小程序服务图标
        mServiceIconUrl = UrlUnit.buildWithRelative("9","icon", "/cloud-mobile-browser/browser-service-api/icon/release",
                TESTING?"https://staging-api.example":"https://staging-api.example",
                TESTING?"https://staging-api.example":"https://api-service.example");


    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second check
     * inside the lock ensures that when two threads both see null, only one of them constructs the
     * instance.
     */
    public static LeUrlPublicPath getInstance() {
        if (sInstance == null) {
            synchronized (LeUrlPublicPath.class) {
                if (sInstance == null) {
                    sInstance = new LeUrlPublicPath();
                }
            }
        }
        return sInstance;
    }

    /**
     * The class keeps a single callback slot. A later call replaces the earlier callback, and
     * passing null clears it, so only the last registered listener is notified.
     */
    public void addCallBack(LoadDataSuccessCallBack callBack) {
        this.mCallBack = callBack;
    }

	/**
	 * Each call starts a new task, so calling it twice loads every unit twice. It returns right
	 * after start(), before any unit has loaded.
	 */
	public void loadData() {
        // The type arguments give String params, Integer progress and a String result. start() is
        // called without params, and the background step ignores them.
        new LeSafeTask<String, Integer, String>() {
            @Override
            protected void onPreExecuteSafely() {

            }

            @Override
            protected String doInBackgroundSafely(String... params) {
                LeLog.d("dev LePublishBridger loadDataSuccess");
                // load every UrlUnit field of this instance via reflection
                Field[] fields = LeUrlPublicPath.class.getDeclaredFields();
                if (fields == null) {
                    return "ok";
                }
                for (Field field : fields) {
                    // Matches only fields declared with exactly the type UrlUnit. sInstance and
                    // mCallBack are skipped here, and a field declared with a subtype or as Object
                    // would be skipped as well.
                    if (!field.getType().equals(UrlUnit.class)) {
                        continue;
                    }
                    // Lifts the reflective access check on the private field so that get() below
                    // does not throw IllegalAccessException.
                    field.setAccessible(true);
                    try {
                        // The fields are instance fields, so they are read from the enclosing
                        // singleton rather than from the task object.
                        Object fieldValue = field.get(LeUrlPublicPath.this);
                        // A field that is still null, for example one the constructor never
                        // assigned, is skipped rather than dereferenced.
                        if (fieldValue == null || !(fieldValue instanceof UrlUnit)) {
                            continue;
                        }
                        UrlUnit urlUnit = (UrlUnit) fieldValue;
                        // Units load one after another on the task's background step. Each load()
                        // call finishes before the next field is read.
                        urlUnit.load();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                // Returns "ok" whether or not every field loaded. The post step never reads this
                // value.
                return "ok";
            }

            @Override
            protected void onProgressUpdateSafely(Integer... values) {

            }

            @Override
            protected void onPostExecuteSafely(String s) {
                // mCallBack is read when the post step runs, not when loadData was called. A
                // listener registered in between is the one that gets notified, and it is notified
                // even if some fields failed to load.
                if (mCallBack != null) {
                    mCallBack.loadDataSuccess();
                }
            }
        }.start();
    }

    /**
     * Single listener slot written by addCallBack and read in onPostExecuteSafely.
     */
    private LoadDataSuccessCallBack mCallBack;

    /**
     * The notification carries no data, so a listener reads the refreshed addresses through the
     * getters.
     */
    public interface LoadDataSuccessCallBack {
        void loadDataSuccess();
    }

    /**
     * Every getter reads one fixed unit and returns either its dynamic or its local URL. Which
     * form a getter returns is set per getter, and how the two forms differ is decided inside
     * UrlUnit.
     */
    public String getNetworkCheckUrl() {
        return mNetCheckUrl.getDynamicUrl();
    }

    /**
     * Returns the local form, unlike most later getters.
     */
    public String getUnifyVerionUrl() {
        return mUnifyVerionUrl.getLocalUrl();
    }

    /**
     * mUrlPublishUrl is the one unit exposed in both forms: this getter returns the dynamic URL
     * and getUrlPublishUrlLocal returns the local URL of the same unit.
     */
    public String getUrlPublishUrl() {
        return mUrlPublishUrl.getDynamicUrl();
    }

    public String getUrlPublishUrlLocal() {
        return mUrlPublishUrl.getLocalUrl();
    }

    public String getSuggestUrlSetUrl() {
        return mUrlSuggestUrl.getDynamicUrl();
    }

    /**
     * Returns the local form, as does the phone variant below.
     */
    public String getPadAddressSearchEngineUrl() {
        return mPadAddressSearchEngineUrl.getLocalUrl();
    }

    public String getPhoneAddressSearchEngineUrl() {
        return mPhoneAddressSearchEngineUrl.getLocalUrl();
    }

    public String getAdBlockUrl() {
        return mAdBlockUrl.getLocalUrl();
    }

    public String getSafeAddressUrl(){
    	return mSafeAddressUrl.getLocalUrl();
    }

    /**
     * Returns the local form, while getTaobaoSearchUrl below returns the dynamic form of its own
     * unit.
     */
    public String getBaiduSearchUrl(){
    	return mBaiduSearchUrl.getLocalUrl();
    }

    public String getTaobaoSearchUrl(){
    	return mTaobaoSearchUrl.getDynamicUrl();
    }

    public String getLestoreRegisterUrl(){
    	return mLestoreRegisterUrl.getLocalUrl();
    }

    public String getBlackListUrl(){
    	return mBlackListUrl.getDynamicUrl();
    }

    /**
     * Reads mDownloadInterceptConfigUrl, the unit built with its own explicit base pair at
     * declaration.
     */
    public String getDonloadnterceptConfigUrl(){
        return mDownloadInterceptConfigUrl.getDynamicUrl();
    }

    public String getUserLoginUrl(){
        return mLoginUrl.getLocalUrl();
    }

    public String getBookmarkSyncUrl(){
        return mBookmarkSyncUrl.getLocalUrl();
    }

    public String getCheckUpdateUrl(){
        return mCheckUpdateUrl.getDynamicUrl();
    }

    public String getWebVideoListUrl(){
        return mWebvideoListUrl.getDynamicUrl();
    }

    public String getNewWebVideoListUrl(){
        return mNewWebvideoListUrl.getDynamicUrl();
    }

    public String getCheckInterfaceUrl(){
        return mCheckInterfaceUrl.getDynamicUrl();
    }

    public String getWebStackListUrl(){
        return mWebStackListUrl.getDynamicUrl();
    }

    public String getHotSearcheUrl(){
        return mHotSearchUrl.getDynamicUrl();
    }

    public String getFeedBackSubmitUrl(){
        return mFeedBackSubmitUrl.getDynamicUrl();
    }
    public String getFeedBackAddUrl(){
        return mFeedBackAddUrl.getDynamicUrl();
    }
    public String getFeedBackHistoryUrl(){
        return mFeedBackHistoryUrl.getDynamicUrl();
    }

    public String getNewFeedBackDetailUrl(){
        return mNewFeedBackDetailUrl.getDynamicUrl();
    }

    public String getPictureOSSUrl(){
        return mPictureOSSUrl.getDynamicUrl();
    }

    public String getPhoneFbSubmitUrl(){
        return mPhoneFbSubmitUrl.getDynamicUrl();
    }
    public String getPhoneFbAddUrl(){
        return mPhoneFbAddUrl.getDynamicUrl();
    }
    public String getPhoneFbHistoryUrl(){
        return mPhoneFbHistoryUrl.getDynamicUrl();
    }

    public String getPhoneFbDetailUrl(){
        return mPhoneFbDetailUrl.getDynamicUrl();
    }
    public String getPhoneFbUnReadUrl(){
        return mPhoneFbUnReadUrl.getDynamicUrl();
    }
    /**
     * Returns the URL of mPhoneFbTypeUrl, the question-types path on the cloud-feedback base.
     */
    public String getPhoneFbType(){
        return mPhoneFbTypeUrl.getDynamicUrl();
    }
    public String getDefWebSiteUrl(){
        return defWebSiteUrl.getDynamicUrl();
    }
    /**
     * Reads commonWebSiteUrl; the phone counterpart is getPhoneCommonWebSiteUrl.
     */
    public String getPadCommonWebSiteUrl(){
        return commonWebSiteUrl.getDynamicUrl();
    }
    public String getWallpaperUrl(){
        return wallpaperUrl.getDynamicUrl();
    }

    public String getWeaherUrl(){
        return weatherUrl.getDynamicUrl();
    }

    public String getComputerBookmarkUrl(){
        return mComputerBookmarkUrl.getDynamicUrl();
    }

    public String getSurveyUrl(){
        return mSurveykUrl.getDynamicUrl();
    }

    public String getSubmitSurveyUrl(){
        return mSubmitSurveykUrl.getDynamicUrl();
    }

    public String getNetLimitUrl() {
        return mNetLimitUrl.getDynamicUrl();
    }

    public String getSubmitLimitUrl() {
        return mSubmitNetLimitUrl.getDynamicUrl();
    }

    public String getLongPressTranslateUrl(){
        return mLongPressTranslate.getDynamicUrl();
    }
    public String getTranslateAudioUrl(){
        return mTranslateAudio.getDynamicUrl();
    }

    public String getHomeDoodleUrl(){
        return mHomeDoodleUrl.getDynamicUrl();
    }

    public String getPhoneDefWebSiteUrl(){
        return phoneDefWebSiteUrl.getDynamicUrl();
    }
    public String getPhoneCommonWebSiteUrl(){
        return phoneCommonWebSiteUrl.getDynamicUrl();
    }

    /**
     * Returns the local form of its unit.
     */
    public String getPreciseSearchUrl() {
        return mPreciseSearchUrl.getLocalUrl();
    }

    public String getSearchNonstopUrl() {
        return mSearchNonsUrl.getDynamicUrl();
    }
    
    public String getSearchSugUrl() {
		return mSearchSugUrl.getDynamicUrl();
    }
    
    public String getSearchNonstopAndSugUrl() {
	    return mSearchNonsAndSugUrl.getDynamicUrl();
    }

    public String getPhoneAiHelperUrl(){
        return mPhoneAiHelperUrl.getDynamicUrl();
    }

    // 游戏库入口
    public String getPhoneGameClassLibUrl(){ return mPhoneGameClassLibUrl.getDynamicUrl(); }
    /**
     * Pad counterpart of the phone class-library getter above, differing only in the hd path
     * segment.
     */
    public String getPadGameClassLibUrl(){ return mPadGameClassLibUrl.getDynamicUrl(); }
    public String getPhoneGameLibUrl(){ return mPhoneGameLibUrl.getDynamicUrl(); }
    public String getPadGameLibUrl(){ return mPadGameLibUrl.getDynamicUrl(); }
    public String getPhoneSearchGameLibUrl(){ return mPhoneSearchGameLibUrl.getDynamicUrl(); }
    public String getPadSearchGameLibUrl(){ return mPadSearchGameLibUrl.getDynamicUrl(); }
    public String getCheckGameStateUrl(){ return mCheckGameStateUrl.getDynamicUrl(); }
    public String getPadGameSuggestUrl(){ return mPadGameSuggestUrl.getDynamicUrl(); }
    /**
     * Returns the phone suggestion unit, which is built under the number string "10" like the pad
     * one.
     */
    public String getPhoneGameSuggestUrl(){ return mPhoneGameSuggestUrl.getDynamicUrl(); }

    // 近期游戏相关接口
    public String getPadRecentGameSearchUrl() { return mPadRecentGameSearchUrl.getDynamicUrl(); }
    /**
     * Submit endpoint paired with the pad recent-game list above.
     */
    public String getPadRecentGameSendUrl() { return mPadRecentGameSendUrl.getDynamicUrl(); }
    public String getPhoneRecentGameSearchUrl() { return mPhoneRecentGameSearchUrl.getDynamicUrl(); }
    public String getPhoneRecentGameSendUrl() { return mPhoneRecentGameSendUrl.getDynamicUrl(); }

    //游戏详情页二级页面
    public String getPadSecondPageUrl() { return mPadSecondPageUrl.getDynamicUrl(); }
    /**
     * Phone counterpart of getPadSecondPageUrl.
     */
    public String getPhoneSecondPageUrl() { return mPhoneSecondPageUrl.getDynamicUrl(); }


    //首页气泡
    public String getHomeBubbleUrl(){
        // Returns the dynamic form of mHomeBubbleUrl.
        return mHomeBubbleUrl.getDynamicUrl();
    }

    //ai气泡
    public String getAiBubbleUrl(){
        // Returns the dynamic form of mAiBubbleUrl.
        return mAiBubbleUrl.getDynamicUrl();
    }

    //AIsearch引流配图
    public String getAiSearchRecommendUrl(){
        // Returns the dynamic form of mAiSearchRecommendUrl.
        return mAiSearchRecommendUrl.getDynamicUrl();
    }

    //获取小程序服务图标
    public String getServiceIconUrl(){
        // Returns the dynamic form of mServiceIconUrl, the last unit the constructor assigns.
        return mServiceIconUrl.getDynamicUrl();
    }

    // Entries whose getters the pages call but whose units were missing: the pad feedback question
    // types and detail (beside the other /browser/userfeedback entries), the AI assistant endpoints
    // on the aigc base, and the web-kernel site lists. Same key/base scheme as the entries above.
    private UrlUnit mFeedBackTypeUrl = UrlUnit.buildWithRelative("9", "feedback_type", "/browser/userfeedback/questypes",
            "https://staging-api.example/cloud-mobile-browser",
            TESTING ? "https://staging-api.example/cloud-mobile-browser" : "https://api-service.example/cloud-mobile-browser");
    /**
     * Built at declaration, so it already exists before the constructor body runs and is loaded by
     * the same reflection loop.
     */
    private UrlUnit mFeedBackDetailUrl = UrlUnit.buildWithRelative("9", "feedback_detail", "/browser/userfeedback/detail",
            "https://staging-api.example/cloud-mobile-browser",
            TESTING ? "https://staging-api.example/cloud-mobile-browser" : "https://api-service.example/cloud-mobile-browser");
    /**
     * aigcUnit is static, so it can be called from this instance field initializer even though it
     * is written further down the class.
     */
    private UrlUnit mAiTalkUrl = aigcUnit("ai_talk", "/rest/aitalk/v1/chat");
    private UrlUnit mPhoneAITokenUrl = aigcUnit("ai_token", "/rest/token/v1/mobile-browser");
    /**
     * Differs from the phone token unit above only in the path segment.
     */
    private UrlUnit mPadAITokenUrl = aigcUnit("ai_token", "/rest/token/v1/pad-browser");
    /**
     * The four file units share one key and differ only in their path.
     */
    private UrlUnit mFileSummaryUrl = aigcUnit("ai_file", "/rest/file/v1/summary");
    private UrlUnit mFileCreationUrl = aigcUnit("ai_file", "/rest/file/v1/creation");
    private UrlUnit mFilePolishingUrl = aigcUnit("ai_file", "/rest/file/v1/polishing");
    private UrlUnit mFileTranslationUrl = aigcUnit("ai_file", "/rest/file/v1/translation");
    /**
     * Declaration-time unit on the cloud-mobile-browser base pair, under the number string "4".
     */
    private UrlUnit mWebPortritListUrl = UrlUnit.buildWithRelative("4", "web_portrait_list", "/browser-service-api/webportrait/release",
            "https://staging-api.example/cloud-mobile-browser",
            TESTING ? "https://staging-api.example/cloud-mobile-browser" : "https://api-service.example/cloud-mobile-browser");
    private UrlUnit mWebBgvideoPolicyUrl = UrlUnit.buildWithRelative("4", "web_bgvideo_policy", "/browser-service-api/webbgvideo/release",
            "https://staging-api.example/cloud-mobile-browser",
            TESTING ? "https://staging-api.example/cloud-mobile-browser" : "https://api-service.example/cloud-mobile-browser");

    // Search-engine lists of the address bar and of the category chips (LeAddressSearchEngineHttpTask,
    // LeCategorySearchEngineHttpTask), beside the pad / phone engine lists above.
    private UrlUnit mNewAddressSearchEngineUrl = UrlUnit.buildWithRelative("4", "new_default_search",
            "/browser-service-api/searchengine/release",
            "https://staging-api.example/cloud-mobile-browser",
            TESTING ? "https://staging-api.example/cloud-mobile-browser" : "https://api-service.example/cloud-mobile-browser");
    /**
     * Paired with mNewAddressSearchEngineUrl; both are exposed through local-form getters.
     */
    private UrlUnit mCategorySearchEngineUrl = UrlUnit.buildWithRelative("4", "category_search",
            "/browser-service-api/searchengine/category/release",
            "https://staging-api.example/cloud-mobile-browser",
            TESTING ? "https://staging-api.example/cloud-mobile-browser" : "https://api-service.example/cloud-mobile-browser");

    /**
     * Returns the local form, like the other search-engine list getters.
     */
    public String getNewAddressSearchEngineUrl() {
        return mNewAddressSearchEngineUrl.getLocalUrl();
    }

    /**
     * Returns the local form of the category unit.
     */
    public String getCategorySearchEngineUrl() {
        return mCategorySearchEngineUrl.getLocalUrl();
    }

    // Version check of the self-update (LeVerifyVersionTask), relative to the config server like the
    // other legacy entries (universion/get, urlissue/get).
    private UrlUnit mSelfUpdateUrl = UrlUnit.buildWithRelative("4", "self_update", "selfupdate/get");

    /**
     * Dynamic form of a unit built with the three-argument builder, so it has no explicit base
     * pair.
     */
    public String getSelfUpdateUrl() {
        return mSelfUpdateUrl.getDynamicUrl();
    }

    /**
     * Builds an entry on the cloud-browser-aigc base pair under the number string "9", with the
     * second base switched by TESTING. Only the key and path vary between callers.
     */
    private static UrlUnit aigcUnit(String key, String path) {
        return UrlUnit.buildWithRelative("9", key, path, "https://staging-api.example/cloud-browser-aigc",
                TESTING ? "https://staging-api.example/cloud-browser-aigc" : "https://api-service.example/cloud-browser-aigc");
    }

    /**
     * Pad counterpart of getPhoneFbType, reading the /browser/userfeedback base rather than
     * cloud-feedback.
     */
    public String getFeedBackType() {
        return mFeedBackTypeUrl.getDynamicUrl();
    }

    /**
     * Reads mFeedBackDetailUrl; getNewFeedBackDetailUrl reads a separate unit with the information
     * path.
     */
    public String getFeedBackDetailUrl() {
        return mFeedBackDetailUrl.getDynamicUrl();
    }

    /**
     * Dynamic form of the aigc chat unit.
     */
    public String getAiTalk() {
        return mAiTalkUrl.getDynamicUrl();
    }

    /**
     * Phone token path on the aigc base.
     */
    public String getPhoneAIToken() {
        return mPhoneAITokenUrl.getDynamicUrl();
    }

    /**
     * Pad token path on the aigc base.
     */
    public String getPadAIToken() {
        return mPadAITokenUrl.getDynamicUrl();
    }

    /**
     * Dynamic form of the summary unit on the aigc base.
     */
    public String getFileSummary() {
        return mFileSummaryUrl.getDynamicUrl();
    }

    /**
     * Dynamic form of the creation unit on the aigc base.
     */
    public String getFileCreation() {
        return mFileCreationUrl.getDynamicUrl();
    }

    /**
     * Dynamic form of the polishing unit on the aigc base.
     */
    public String getFilePolishing() {
        return mFilePolishingUrl.getDynamicUrl();
    }

    /**
     * Dynamic form of the translation unit on the aigc base.
     */
    public String getFileTranslation() {
        return mFileTranslationUrl.getDynamicUrl();
    }

    /**
     * Dynamic form of the declaration-time portrait-list unit.
     */
    public String getWebPortritListUrl() {
        return mWebPortritListUrl.getDynamicUrl();
    }

    /**
     * Dynamic form of the declaration-time bgvideo policy unit.
     */
    public String getWebBgvideoPolicyUrl() {
        return mWebBgvideoPolicyUrl.getDynamicUrl();
    }
}
