/*
 * Keeps hot search terms in shared preferences. getHotSearchData fetches them through
 * LeHotSearchTask, stores the raw JSON under "hot_Search_Data" once it parses as LeHotNewInfo, and
 * then stores one random entry under "hot_Search_recommend". The list readers re-read and re-parse
 * the cached JSON on every call and use only the first group's list. When the AI search engine is
 * selected, they take questions from LeAiManager instead.
 */
package com.lenovo.browser.padcontent.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.ai.LeAiManager;
import com.lenovo.browser.home.ai.LeAiQuestionBean;
import com.lenovo.browser.padcontent.httpnet.LeHotSearchTask;
import com.lenovo.browser.home.model.LeHotNewInfo;
import com.lenovo.browser.home.model.LeHotNewsBean;
import com.lenovo.browser.titlebar.LeInputUrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class HotSearchManager {
    /**
     * Created lazily by getInstance; each method reads its data from preferences rather than from
     * fields.
     */
    private static HotSearchManager mInstance;

    public static HotSearchManager getInstance() {
        if (mInstance == null) {
            synchronized (HotSearchManager.class) {
                if (mInstance == null) {
                    mInstance = new HotSearchManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * On success with a parsable body, the raw body replaces the cache and a new recommendation is picked from it. On
     * failure, both stored values stay as they were.
     */
    public void getHotSearchData() {
        // An empty string is the default, which the readers treat as "no cache".
        LeMPSharedPrefUnit hotSearchDataSP = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "hot_Search_Data", "");
        LeHttpNet net = new LeHotSearchTask();
        net.setListener(new LeHttpNet.LeHttpNetListener() {

            @Override
            public void onReceiveHeadSuccess() {
            }

            @Override
            public void onReceiveSuccess(byte[] obj) {
                String result = new String(obj);
                try {
                    // The parse only validates the body and its result is discarded, so malformed
                    // JSON returns before the cache is overwritten.
                    new Gson().fromJson(result, LeHotNewInfo.class);
                } catch (JsonParseException e) {
                    return;
                }
                LeSharedPrefUnit unit = hotSearchDataSP;
                if (unit != null) {
                    unit.setValue(result);
                    // Must follow setValue because the recommendation is picked by reading the
                    // preference just written.
                    getHotSearchRecommed();
                }
            }

            @Override
            public void onRequestFail() {
            }
        });
        net.forceStart(null, false, null);
    }

    /**
     * For a list of 10 entries, nextInt(10) gives an index from 0 to 9, each equally likely. An
     * empty cache or an empty first group leaves the previous recommendation stored.
     */
    public void getHotSearchRecommed() {
        Gson gson = new Gson();
        LeMPSharedPrefUnit hotSearchDataSP = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "hot_Search_Data", "");
        LeMPSharedPrefUnit hotSearchRecommedSP = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "hot_Search_recommend", "");
        String data = hotSearchDataSP.getString();
        if (!TextUtils.isEmpty(data)) {
            LeHotNewInfo leHotNewInfo = gson.fromJson(data, LeHotNewInfo.class);
            if (leHotNewInfo != null && leHotNewInfo.data != null && leHotNewInfo.data.size() > 0) {
                if (leHotNewInfo.data.get(0).list != null && leHotNewInfo.data.get(0).list.size() > 0) {
                    List<LeHotNewsBean> list = leHotNewInfo.data.get(0).list;
                    Random random = new Random();
                    LeHotNewsBean recommedBean = list.get(random.nextInt(list.size()));
                    hotSearchRecommedSP.setValue(gson.toJson(recommedBean));
                }
            }
        }
    }

    /**
     * Returns at most 4 titles: the first AI questions when the AI engine is on, otherwise 4
     * random cached hot terms.
     */
    public List<LeHotNewsBean> getPhoneConvertInputUrl() {
        List<LeHotNewsBean> inputUrlTitle = new ArrayList<>();
        if (LeGlobalSettings.isAISearchEngine()) {
            List<LeAiQuestionBean.QuestionBean> aiData = LeAiManager.getInstance().getAiSearchData();
            if (aiData != null) {
                // Caps at 4, e.g. 7 questions give 4 and 2 give 2.
                int count = aiData.size() < 4 ? aiData.size() : 4;
                for (int i = 0; i < count; i++) {
                    LeHotNewsBean bean = new LeHotNewsBean();
                    bean.title = aiData.get(i).getQuestion();
                    inputUrlTitle.add(bean);
                }
            }
        } else {
            inputUrlTitle = getSearchRecommed(1);
        }
        return inputUrlTitle;
    }

    /**
     * count only separates 1 from everything else: 1 returns the first 4 of the shuffled list, and
     * any other value returns the whole shuffled list. Returns an empty list if the cache is empty
     * or has no first-group entries.
     */
    public List<LeHotNewsBean> getSearchRecommed(int count) {
        List<LeHotNewsBean> list = new ArrayList<>();
        Gson gson = new Gson();
        LeMPSharedPrefUnit hotSearchDataSP = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "hot_Search_Data", "");
        String data = hotSearchDataSP.getString();
        if (!TextUtils.isEmpty(data)) {
            LeHotNewInfo leHotNewInfo = gson.fromJson(data, LeHotNewInfo.class);
            if (leHotNewInfo != null && leHotNewInfo.data != null && leHotNewInfo.data.size() > 0) {
                if (leHotNewInfo.data.get(0).list != null && leHotNewInfo.data.get(0).list.size() > 0) {
                    List<LeHotNewsBean> dataList = leHotNewInfo.data.get(0).list;
                    // The shuffle acts on the freshly parsed copy, so the stored JSON keeps its
                    // order while each call returns a different order.
                    Collections.shuffle(dataList);
                    if (count == 1) {
                        int recommedCount = dataList.size() < 4 ? dataList.size() : 4;
                        for (int i = 0; i < recommedCount; i++) {
                            list.add(dataList.get(i));
                        }
                    } else {
                        list = dataList;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Unlike getPhoneConvertInputUrl, applies no cap: it returns every AI question, or every
     * cached hot term in shuffled order, as input suggestions carrying titles only.
     */
    public List<LeInputUrl> hotConvertInputUrl() {
        List<LeHotNewsBean> dataList;
        List<LeInputUrl> inputUrlList = new ArrayList<>();
        if (LeGlobalSettings.isAISearchEngine()) {
            List<LeAiQuestionBean.QuestionBean> aiData = LeAiManager.getInstance().getAiSearchData();
            if (aiData != null) {
                for (int i = 0; i < aiData.size(); i++) {
                    LeInputUrl inputUrl = new LeInputUrl();
                    inputUrl.mInputUrlTitle = aiData.get(i).getQuestion();
                    inputUrlList.add(inputUrl);
                }
            }
        } else {
            dataList = getSearchRecommed(2);
            for (int i = 0; i < dataList.size(); i++) {
                LeInputUrl inputUrl = new LeInputUrl();
                inputUrl.mInputUrlTitle = dataList.get(i).title;
                inputUrlList.add(inputUrl);
            }
        }
        return inputUrlList;
    }
}
