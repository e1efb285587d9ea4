/*
 * Models an advertising entry in the feed list, extending LeListModel with report URLs, download
 * and deeplink targets and report flags. The JSON constructor lets the base class parse the common
 * fields, reads the ad keys, fills in a created time when the base one is null, and forces the
 * type to "ad". It then turns the stored JSON arrays into String arrays through the three generate
 * methods. clone copies the ad fields and reruns the same generators, so the String arrays are
 * only ever built from the JSON arrays and isDsp. The displayed and clicked flags are plain state
 * that callers set.
 */
package com.syteza.browser.gt.infoflow.newslist.model;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeAdModel extends LeListModel{
    public static final String SQLITE_TABLE_NAME = "LeAdModel";
    private static final String JSON_FIELD_ADV_ID = "adv_id";
    private static final String JSON_FIELD_DEEPLINK = "deeplink";
    private static final String JSON_FIELD_CLICK_REPORT = "clickrep";
    private static final String JSON_FIELD_DISPLAY_REPORT = "showrep";
    private static final String JSON_FIELD_DOWN_REPORT = "downloadrep";
    private static final String JSON_FIELD_DOWN_URL = "downloadurl";
    private static final String JSON_FIELD_UNION_REPORT_URL = "reporturl";
    private static final String JSON_FIELD_UNION_ISCLIENTREPOR = "isclientreport";
    private static final String JSON_FIELD_FILTERCLICKREP = "isfilterclickrep";
    private static final String JSON_FIELD_ADIDX = "adidx";
    private static final String JSON_FIELD_INVIEW_REPORT = "inviewrep";
    private static final String JSON_FIELD_CREATED_TIME = "date";
    /**
     * Raw JSON arrays from the source object, or shared with a clone source; the matching String[]
     * fields are rebuilt from them by the generate methods, so a change here needs a regenerate to
     * take effect.
     */
    private JSONArray mDisplayReportJSONArray;
    private String[] mDisplayReportUrls;
    private JSONArray mClickReportJSONArray;
    private JSONArray mInviewReportJSONArray;
    private String[] mInviewReportUrls;
    private String[] mClickReportUrls;
    private JSONArray mDownloadReportJSONArray;
    private boolean mClicked;
    /**
     * Shadows the base class's mId; setId and clone keep both in step, and getId returns this
     * copy.
     */
    private String mId;
    private boolean mDisplayed;
    private String[] mDownloadReportUrls;
    private String mAdVid;
    private String mDownloadUrl;
    private String mUnionReportUrl;
    /**
     * Defaults when the JSON lacks the key: 1 for isClientReport and isFilterClickrep, 0 for
     * isDsp, which sends showrep URLs to the inview list.
     */
    private int isClientReport = 1;
    private int isDsp;
    private int isFilterClickrep = 1;
    private String mDeeplink;
    /**
     * Stays 0 when adidx is absent, empty or not an integer; mPageNum starts at 1 and changes only
     * through setPageNum or clone.
     */
    private int mAdIdx = 0;
    private int mPageNum = 1;

    public LeAdModel() {
        super();
    }

    public LeAdModel(JSONObject jsonObject) {
        super(jsonObject);
        try {
            // super(jsonObject) has already parsed rowkey into the base id ("" when absent);
            // copying it here keeps the shadowing field in step.
            mId = super.getId();

            // Each optional key is read only when present; a value of the wrong kind, such as
            // showrep not being an array, throws JSONException, which the outer catch rethrows
            // unchecked and construction stops.
            if (jsonObject.has(JSON_FIELD_DISPLAY_REPORT)) {
                mDisplayReportJSONArray = jsonObject
                        .getJSONArray(JSON_FIELD_DISPLAY_REPORT);
            }

            if (jsonObject.has(JSON_FIELD_CLICK_REPORT)) {
                mClickReportJSONArray = jsonObject
                        .getJSONArray(JSON_FIELD_CLICK_REPORT);
            }

            if (jsonObject.has(JSON_FIELD_INVIEW_REPORT)) {
                mInviewReportJSONArray = jsonObject
                        .getJSONArray(JSON_FIELD_INVIEW_REPORT);
            }

            if (jsonObject.has(JSON_FIELD_DOWN_REPORT)) {
                mDownloadReportJSONArray = jsonObject
                        .getJSONArray(JSON_FIELD_DOWN_REPORT);
            }

            if (jsonObject.has(JSON_FIELD_ADV_ID)) {
                mAdVid = jsonObject.getString(JSON_FIELD_ADV_ID);
            }

            if (jsonObject.has(JSON_FIELD_DOWN_URL)) {
                mDownloadUrl = jsonObject.getString(JSON_FIELD_DOWN_URL);
            }

            if (jsonObject.has(JSON_FIELD_UNION_REPORT_URL)) {
                mUnionReportUrl = jsonObject
                        .getString(JSON_FIELD_UNION_REPORT_URL);
            }
            if (jsonObject.has("isdsp")) {
                isDsp = jsonObject.getInt("isdsp");
                Log.i("Test"," ad model isDsp:"+isDsp);
            }

            if (jsonObject.has(JSON_FIELD_UNION_ISCLIENTREPOR)) {
                isClientReport = jsonObject
                        .getInt(JSON_FIELD_UNION_ISCLIENTREPOR);
            }
            if (jsonObject.has(JSON_FIELD_DEEPLINK)) {
                mDeeplink = jsonObject.getString(JSON_FIELD_DEEPLINK);
            }
            if (jsonObject.has(JSON_FIELD_FILTERCLICKREP)) {
                isFilterClickrep = jsonObject.getInt(JSON_FIELD_FILTERCLICKREP);
            }
            // Report state starts false for every freshly parsed ad; callers change it with
            // setDisplayed and setClicked.
            mDisplayed = false;
            mClicked = false;
            // The base constructor leaves this null when date is missing, empty or not a
            // whole-number string, so formatted date text fails there and is parsed here instead.
            Integer t = super.getCreatedTime();
            Log.i("Test","Ad model time:"+t);
            if (t == null) {
                boolean timeset = false;
                try {
                    if(jsonObject.has(JSON_FIELD_CREATED_TIME)){
                        String timeStr= jsonObject.getString(JSON_FIELD_CREATED_TIME);
                        Log.i("Test"," get ad date:"+timeStr);
                        if(timeStr!=null&&timeStr.length()>0) {
                            Calendar c = Calendar.getInstance();
                            // The pattern is parsed in the device's default time zone and the
                            // epoch milliseconds are cut to seconds; text that does not match, or
                            // seconds too large for an int, throws into the empty catch and the
                            // current-time branch below runs.
                            c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(timeStr));
                            super.setCreatedTime(Integer.valueOf(String.valueOf(c.getTimeInMillis()/1000)));
                            timeset = true;
                        }
                    }
                } catch (Exception e) {

                }
                // Fallback so a constructed ad gets a non-null created time: the current epoch
                // seconds.
                if(!timeset) {
                    super.setCreatedTime(Integer.valueOf(String.valueOf(System.currentTimeMillis()/1000)));
                }
            }

            if(jsonObject.has(JSON_FIELD_ADIDX)) {
                String adIdx = jsonObject.getString(JSON_FIELD_ADIDX);
                if(adIdx!=null&&adIdx.length()>0) {
                    try {
                        // A non-numeric adidx is ignored and mAdIdx keeps 0.
                        mAdIdx = Integer.valueOf(adIdx);
                    }catch (Exception e) {

                    }
                }
            }
            // Setting the type to "ad" makes getCardType return CARD_TYPE_AD and getModelType
            // return MODEL_TYPE_AD.
            super.setType("ad");

            // Runs after every array and isDsp are read, because the display split depends on
            // isDsp.
            generateDisplayReportUrls();
            generateClickReportUrls();
            generateDownloadReportUrls();
        } catch (JSONException e) {
            // Thrown unchecked so the constructor needs no throws clause; callers receive the
            // JSONException itself.
            throw sneakyThrow(e);
        }
    }

    /**
     * Both outputs are reset first, so a rebuild after clone keeps no stale URLs. With isDsp
     * nonzero, showrep fills the display list and inviewrep the inview list; with isDsp 0, showrep
     * fills the inview list, the display list stays null and inviewrep is not read. An empty array
     * leaves its output null.
     */
    private void generateDisplayReportUrls() throws JSONException {
        mDisplayReportUrls = null;
        mInviewReportUrls = null;
        if (isDsp != 0) { //dsp时候 指定上报时机用inviewrep，不指定上报时机的用showrep上报
            if (mDisplayReportJSONArray != null && mDisplayReportJSONArray.length() > 0) {
                mDisplayReportUrls = new String[mDisplayReportJSONArray.length()];

                for (int i = 0; i < mDisplayReportJSONArray.length(); i++) {
                    mDisplayReportUrls[i] = mDisplayReportJSONArray.getString(i);
                }
            }
            if (mInviewReportJSONArray != null && mInviewReportJSONArray.length() > 0) {
                mInviewReportUrls = new String[mInviewReportJSONArray.length()];
                for (int i = 0; i < mInviewReportJSONArray.length(); i++) {
                    mInviewReportUrls[i] = mInviewReportJSONArray.getString(i);
                }
            }
        } else if (isDsp == 0 && mDisplayReportJSONArray != null
                && mDisplayReportJSONArray.length() > 0) {
            mInviewReportUrls = new String[mDisplayReportJSONArray.length()];

            for (int i = 0; i < mDisplayReportJSONArray.length(); i++) {
                mInviewReportUrls[i] = mDisplayReportJSONArray.getString(i);
            }
        }

    }

    /**
     * Unlike the display split, a present but empty clickrep yields a zero-length array; the
     * result is null only when the key was absent.
     */
    private void generateClickReportUrls() throws JSONException {
        mClickReportUrls = null;
        if (mClickReportJSONArray != null) {
            mClickReportUrls = new String[mClickReportJSONArray.length()];

            for (int i = 0; i < mClickReportJSONArray.length(); i++) {
                mClickReportUrls[i] = mClickReportJSONArray.getString(i);
            }
        }
    }

    /**
     * Same rule as the click URLs: an absent key gives null, an empty array gives a zero-length
     * array.
     */
    private void generateDownloadReportUrls() throws JSONException {
        mDownloadReportUrls = null;
        if (mDownloadReportJSONArray != null) {
            mDownloadReportUrls = new String[mDownloadReportJSONArray.length()];

            for (int i = 0; i < mDownloadReportJSONArray.length(); i++) {
                mDownloadReportUrls[i] = mDownloadReportJSONArray.getString(i);
            }
        }
    }

    @Override
    public int getCardType() {
        return super.getCardType();
    }

    /**
     * These getters return the internal arrays, so a caller writing into one changes this model's
     * report URLs until the next regenerate.
     */
    public String[] getDisplayReportUrls() {
        return mDisplayReportUrls;
    }

    public String[] getInviewReportUrls() {
        return mInviewReportUrls;
    }

    public String[] getClickReportUrls() {
        return mClickReportUrls;
    }

    public String[] getDownloadReportUrls() {
        return mDownloadReportUrls;
    }

    public String getAdVid() {
        return mAdVid;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getUnionReportUrl() {
        return mUnionReportUrl;
    }

    public int getIsClientReport() {
        return isClientReport;
    }

    public int getIsDsp() {
        return isDsp;
    }

    public int getIsFilterClickrep() {
        return isFilterClickrep;
    }

    public String getDeeplink() {
        return mDeeplink;
    }
    
    public boolean getDisplayed() {
        return mDisplayed;
    }

    public void setDisplayed(boolean displayed) {
        this.mDisplayed = displayed;
    }

    public boolean getClicked() {
        return mClicked;
    }

    public void setClicked(boolean clicked) {
        this.mClicked = clicked;
    }

    /**
     * Writes both the base and the shadowing id so this getId and code reading the base field
     * agree.
     */
    @Override
     public void setId(String id) {
        super.setId(id);
        this.mId = id;
     }

     @Override
     public String getId() {
         return mId;
     }
     
     /**
      * The base clone copies the common fields and images, then mId is resynced from it. Ad fields
      * are copied only from another LeAdModel; the JSON arrays are shared by reference and the
      * String[] lists are regenerated from them. A JSONException during regeneration is printed
      * and the generators after it are skipped.
      */
     @Override
     public void clone(LeListModel leAdModel) {
         super.clone(leAdModel);
         mId = super.getId();
         if (leAdModel instanceof LeAdModel) {
             LeAdModel src = (LeAdModel) leAdModel;
             mDisplayReportJSONArray = src.mDisplayReportJSONArray;
             mClickReportJSONArray = src.mClickReportJSONArray;
             mInviewReportJSONArray = src.mInviewReportJSONArray;
             mDownloadReportJSONArray = src.mDownloadReportJSONArray;
             mAdVid = src.mAdVid;
             mDownloadUrl = src.mDownloadUrl;
             mUnionReportUrl = src.mUnionReportUrl;
             isClientReport = src.isClientReport;
             isDsp = src.isDsp;
             isFilterClickrep = src.isFilterClickrep;
             mDeeplink = src.mDeeplink;
             mAdIdx = src.mAdIdx;
             mPageNum = src.mPageNum;
             mDisplayed = src.mDisplayed;
             mClicked = src.mClicked;
         }
         try {
            generateDisplayReportUrls();
            generateClickReportUrls();
            generateDownloadReportUrls();
        } catch (JSONException e) {
            e.printStackTrace();
        }

     }

    public void clone(LeAdModel leAdModel) {
        // The cast selects clone(LeListModel); without it this overload would call itself
        // endlessly.
        clone((LeListModel) leAdModel);
    }

    public int getAdIdx() {
        return mAdIdx;
    }

    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }

    public int getPageNum() {
        return mPageNum;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
        // E is erased, so this cast never fails at runtime; the RuntimeException return type only
        // lets callers write throw sneakyThrow(e).
        throw (E) e;
    }
}
