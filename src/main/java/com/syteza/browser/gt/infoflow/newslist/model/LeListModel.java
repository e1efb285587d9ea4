/*
 * Holds one feed list item and works out how it should be shown. The JSON constructor reads id,
 * date, text fields and the hot flag, then generateImageInfoList builds ImageInfo entries from
 * either lbimg or miniimg depending on the large-picture flag. Two clone overloads fill the same
 * fields instead from another model or from a video content bean. getCardType and getModelType
 * classify the item from mType and the images, and getFooterInfo builds the source and time line.
 * mType is not read from JSON, so it must be set through setType or a clone before those
 * classifiers run.
 */
package com.syteza.browser.gt.infoflow.newslist.model;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.lenovo.cdnsdk.bean.ContenBean;
import com.syteza.browser.gt.infoflow.util.LeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeListModel {
    private static final String JSON_FIELD_ID = "rowkey";
    private static final String JSON_FIELD_SOURCE = "source";
    private static final String JSON_FIELD_CREATED_TIME = "date";
    /**
     * Public, and in this file set only by clone(ContenBean.DataBean); getFooterInfo shows it
     * after the source when non-empty.
     */
    public String pushTime;
    private static final String JSON_FIELD_CATEGORY = "type";
    private static final String JSON_FIELD_TITLE = "topic";
    private static final String JSON_FIELD_URL = "url";
    private static final String JSON_FIELD_IMAGE = "imgs";
    private static final String JSON_FIELD_IMAGE_WIDTH = "width";
    private static final String JSON_FIELD_IMAGE_HEIGHT = "height";
    private static final String JSON_FIELD_IMAGE_SRC = "src";
    private static final String JSON_FIELD_MINIIMG = "miniimg";
    private static final String JSON_FIELD_MINIIMG_SIZE = "miniimg_size";
    private static final String JSON_FIELD_BIGPIC = "bigpic";
    private static final String JSON_FIELD_LBIMG = "lbimg";
    private static final String JSON_FIELD_HOTNEWS = "hotnews";
    /**
     * Fallback size when an image entry lacks width or height or they are not integers, so such an
     * entry is still kept.
     */
    private static final int IMAGE_DEFAULT_WIDTH = 270;
    private static final int IMAGE_DEFAULT_HEIGHT = 210;
    private static final String IMAGE_DEFAULT_URL = "";

    /**
     * Set only by clone(ContenBean.DataBean), from the video duration.
     */
    protected String mDurationTrans;

    public static final int CARD_TYPE_UNKNOWN = -1;
    public static final int CARD_TYPE_STANDARD = 1;
    public static final int CARD_TYPE_TEXT = 2;
    public static final int CARD_TYPE_MULTI_PICTURE = 3;
    public static final int CARD_TYPE_AD = 4;
    public static final int CARD_TYPE_LARGEPIC = 5;
    public static final int CARD_TYPE_ADLARGEPIC = 6;
    public static final int CARD_TYPE_ADMULTIPIC = 7;
    public static final int CARD_TYPE_VIDEO = 8;

    public static final int MODEL_TYPE_UNKNOWN = -1;
    public static final int MODEL_TYPE_NEWS = 1;
    public static final int MODEL_TYPE_IMAGE = 2;
    public static final int MODEL_TYPE_AD = 3;

    /**
     * Created time in epoch seconds; null when the JSON date is absent, empty or not a
     * whole-number string.
     */
    protected Integer mCreatedTime = null;

    protected ArrayList<ImageInfo> mImageList;

    /**
     * Not set by the JSON constructor; getCardType and getModelType call methods on it, so it must
     * be non-null before they are used.
     */
    protected String mType;

    /**
     * Set by bigpic "1" or by image model 2; once true, generateImageInfoList reads lbimg instead
     * of miniimg.
     */
    private boolean isLargePic = false;

    private int mIsHotnews = 0;
    protected String mId;
    protected boolean mHasRead;
    protected String mCategory;
    protected String mTitle;
    protected String mUrl;
    protected String mSource;
    private boolean mIsVideoCard;//是否是视频卡

    protected String mImageJSONString;
    /**
     * Tracking URL lists returned by getImpressionUrls and getClickUrls; null until a video bean
     * supplies them.
     */
    private List<String> impressionUrls;
    private List<String> clickUrls;
    public LeListModel() {
    }

    public LeListModel(JSONObject jsonObject) {
        try {
            // Missing string keys become "" rather than null, so a JSON-built mSource is empty,
            // not null, and getFooterInfo's null branches matter only for models filled other
            // ways.
            mId = jsonObject.has(JSON_FIELD_ID) ? jsonObject.getString(JSON_FIELD_ID) : "";
            if (jsonObject.has(JSON_FIELD_CREATED_TIME)) {
                try {
                    String dateStr = jsonObject.getString(JSON_FIELD_CREATED_TIME);
                    // date must be a whole-number string of epoch seconds; formatted text fails
                    // Integer.valueOf, is printed and leaves null, which lets LeAdModel parse it
                    // another way.
                    if(dateStr!=null&&dateStr.length()>0) {
                        mCreatedTime = Integer.valueOf(jsonObject
                                .getString(JSON_FIELD_CREATED_TIME));
                    }else{
                        mCreatedTime = null;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    mCreatedTime = null;
                }
            }
            mCategory = jsonObject.has(JSON_FIELD_CATEGORY) ? jsonObject.getString(JSON_FIELD_CATEGORY)
                    : "";
            mTitle = jsonObject.has(JSON_FIELD_TITLE) ? jsonObject.getString(JSON_FIELD_TITLE)
                   : "";
            mUrl = jsonObject.has(JSON_FIELD_URL) ? jsonObject.getString(JSON_FIELD_URL)
                   : "";
            mSource = jsonObject.has(JSON_FIELD_SOURCE) ? jsonObject.getString(JSON_FIELD_SOURCE)
                    : "";
            // hotnews is read as an int, and 1 adds the highlighted prefix in getFooterInfo; a
            // non-integer value throws JSONException, which is rethrown unchecked.
            mIsHotnews = jsonObject.has(JSON_FIELD_HOTNEWS) ? jsonObject.getInt(JSON_FIELD_HOTNEWS)
                    : 0;
            mHasRead = false;
            generateImageInfoList(jsonObject);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Copies the common fields from another model and does nothing for null. Fields not assigned
     * here, such as mIsHotnews, pushTime, mDurationTrans and the impression and click lists, keep
     * their current values.
     */
    public void clone(LeListModel leListModel) {
        if(leListModel!=null) {
            mId = leListModel.getId();
            mCreatedTime = leListModel.getCreatedTime();
            mType = leListModel.getType();
            mCategory = leListModel.getCategory();
            mTitle = leListModel.getTitle();
            mUrl = leListModel.getUrl();
            mSource = leListModel.getSource();
            mHasRead = leListModel.getHasRead();
            isLargePic = leListModel.isLargePic;
            // The list object is kept and refilled, so anyone holding it from getImageList sees
            // the new contents; the ImageInfo entries are shared with the source, not recreated.
            if (mImageList != null && !mImageList.isEmpty()) {
                mImageList.clear();
            } else if (mImageList == null) {
                mImageList = new ArrayList<ImageInfo>();
            }
            if (leListModel.getImageList() != null) {
                mImageList.addAll(leListModel.getImageList());
            }
        }
    }

    /**
     * Always starts a fresh list, so an absent or empty image key leaves it empty rather than
     * null. Any JSONException, such as a non-object array element, is printed and ends parsing
     * with the entries added so far.
     */
    public void generateImageInfoList(
            JSONObject jsonObject) {
        try {
            mImageList = new ArrayList<ImageInfo>();
            int width, height ,actualSize;
            String src;
            String bigpic ;
            if(jsonObject.has(JSON_FIELD_BIGPIC)){
                bigpic = jsonObject.getString(JSON_FIELD_BIGPIC);
                if((bigpic!=null)&&(bigpic.equals("1"))){
                    isLargePic = true;
                }
            }
            if(jsonObject.has(JSON_FIELD_MINIIMG_SIZE)){
                jsonObject.getInt(JSON_FIELD_MINIIMG_SIZE);
            }

            // Large-picture mode uses only the first lbimg entry; later entries are ignored.
            if(isLargePic){
                if(jsonObject.has(JSON_FIELD_LBIMG)){
                /*
                * 大图卡片
                * 大图卡片的起始索引为0，数据格式为
                * lbimg:[
                *    {"width":"300","height":"200","src":"..."},
                * ]
                */
                JSONArray jsonArray = jsonObject.getJSONArray(JSON_FIELD_LBIMG);
                if (jsonArray != null && jsonArray.length() > 0) {

                        JSONObject imagesObject = jsonArray.getJSONObject(0);

                        if (imagesObject != null) {
                            if (imagesObject.has(JSON_FIELD_IMAGE_WIDTH)) {
                                String ws = imagesObject.getString(JSON_FIELD_IMAGE_WIDTH);
                                try {
                                    width = Integer.valueOf(ws);
                                } catch (NumberFormatException e) {
                                    width =IMAGE_DEFAULT_WIDTH;
                                    e.printStackTrace();
                                }
                            } else {
                                width =IMAGE_DEFAULT_WIDTH;
                            }

                            if (imagesObject.has(JSON_FIELD_IMAGE_HEIGHT)) {
                                String hs = imagesObject.getString(JSON_FIELD_IMAGE_HEIGHT);
                                try {
                                    height = Integer.valueOf(hs);
                                } catch (NumberFormatException e) {
                                    height = IMAGE_DEFAULT_HEIGHT;
                                    e.printStackTrace();
                                }
                            } else {
                                height = IMAGE_DEFAULT_HEIGHT;
                            }

                            if (imagesObject.has(JSON_FIELD_IMAGE_SRC)) {
                                src = imagesObject.getString(JSON_FIELD_IMAGE_SRC);
                            } else {
                                src = IMAGE_DEFAULT_URL;
                            }

                            // Entries with a zero dimension are skipped; missing or non-numeric
                            // sizes fall back to 270x210 first, so only an explicit 0 drops an
                            // entry.
                            if(width!=0&&height!=0) {
                                ImageInfo imgInfo = new ImageInfo(width, height,
                                        src);
                                mImageList.add(imgInfo);
                            }

                        }
                  }
                }

            }else if (jsonObject.has(JSON_FIELD_MINIIMG)) {
                /*最多三张图片，确切的图片张数使用actualSize标识，miniimg_size 0-3取值，最不推荐使用.
                 *  miniimg_size=0,  miniimg=null , 代表是文本卡, actualSize = 0
                 *  miniimg_size=1, 集合中有1个图片, 且只显示第1张图 , actualSize = 1
                 *  miniimg_size=2, 集合中有2个图片, 且只显示第1张图 , actualSize = 1
                 *  miniimg_size=3, 集合中有3个图片, 显示1-3张图, actualSize = 3
                 *
                 *  数据格式如下：
                 *  miniimg:[
                 *     {"width":"300","height":"200","src":"..."},
                 *  ]
                 */

                if(jsonObject.has(JSON_FIELD_MINIIMG_SIZE)){
                    // Worked through the branch below: 4 or more entries give 3 images; 3 entries
                    // give miniimg_size images, or 1 when the key is absent; 2 entries give 1; 1
                    // entry gives miniimg_size images. miniimg_size 0 yields no images.
                    actualSize = jsonObject.getInt(JSON_FIELD_MINIIMG_SIZE);
                }else{
                    actualSize=1;
                }

                JSONArray jsonArray = jsonObject.getJSONArray(JSON_FIELD_MINIIMG);
                if (jsonArray != null && jsonArray.length() > 0) {
                    int size = jsonArray.length();

                    // If actualSize ends up larger than the array, for example miniimg_size 3 with
                    // one entry, getJSONObject throws at the missing index and the outer catch
                    // keeps the images already added.
                    if(size>=3||size<=1){/*有size为3的，也有为4的*/
                        actualSize = (size>3)?3:actualSize;
                    }else{
                        actualSize = 1;
                    }


                    for (int i = 0; i < actualSize; i++) {
                        JSONObject imagesObject = jsonArray.getJSONObject(i);

                        if (imagesObject.has(JSON_FIELD_IMAGE_WIDTH)) {
                            String ws = imagesObject.getString(JSON_FIELD_IMAGE_WIDTH);
                            try {
                                width = Integer.valueOf(ws);
                            } catch (NumberFormatException e) {
                                width = IMAGE_DEFAULT_WIDTH;
                                e.printStackTrace();
                            }
                        } else {
                            width = IMAGE_DEFAULT_WIDTH;
                        }

                        if (imagesObject.has(JSON_FIELD_IMAGE_HEIGHT)) {
                            String hs = imagesObject.getString(JSON_FIELD_IMAGE_HEIGHT); 
                            try {
                                height = Integer.valueOf(hs);
                            } catch (NumberFormatException e) {
                                height = IMAGE_DEFAULT_HEIGHT;
                                e.printStackTrace();
                            }
                        } else {
                            height = IMAGE_DEFAULT_HEIGHT;
                        }

                        if (imagesObject.has(JSON_FIELD_IMAGE_SRC)) {
                            src = imagesObject.getString(JSON_FIELD_IMAGE_SRC);
                        } else {
                            src = IMAGE_DEFAULT_URL;
                        }

                        if(width!=0&&height!=0) {
                            ImageInfo imgInfo = new ImageInfo(width, height,
                                    src);
                            mImageList.add(imgInfo);
                        }

                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: a type starting with "ad" wins over the large-picture flag. A list, even an
     * empty one, gives STANDARD unless it has two or more entries; TEXT needs mImageList null, as
     * after the no-argument constructor.
     */
    public int getCardType() {
        if(this.mType.startsWith("ad")){
            return CARD_TYPE_AD;
        }else if (isLargePic) {
            return CARD_TYPE_LARGEPIC;
        } else if (mImageList != null) {
            if (mImageList.size() > 1) {
                return CARD_TYPE_MULTI_PICTURE;
            } else {
                return CARD_TYPE_STANDARD;
            }
        } else {
            return CARD_TYPE_TEXT;
        }
    }

    public String getCategory() {
        return mCategory;
    }

    public Integer getCreatedTime() {
        return mCreatedTime;
    }

    public String getDurationTrans() {
        return mDurationTrans;
    }

    /**
     * Example: source "X" with pushTime "5m" gives "X · 5m", an empty pushTime gives "X", and both
     * missing gives "". When mIsHotnews is 1, a two-character label and a space are prepended, and
     * the spans from 0 to 2 colour just that label white on red.
     */
    public Spannable getFooterInfo() {
        String footerinfo= "";
        if(!TextUtils.isEmpty(pushTime)&&mSource!=null){
            footerinfo = mSource + " · " + pushTime;
        }else if(TextUtils.isEmpty(pushTime)&&mSource!=null){
            footerinfo = mSource;
        }else if(!TextUtils.isEmpty(pushTime)&&mSource==null){
            footerinfo = pushTime;
        }
        if(mIsHotnews==1){
            footerinfo = "热点 "+footerinfo;
            SpannableStringBuilder spantring = new SpannableStringBuilder(footerinfo);
            BackgroundColorSpan backgroundreadColorSpan = new BackgroundColorSpan(Color.RED);//背景颜色
            spantring.setSpan(backgroundreadColorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.WHITE);
            spantring.setSpan(foregroundColorSpan,0,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spantring;
        }else{
            return new SpannableStringBuilder(footerinfo);
        }
    }

    public boolean getHasRead() {
        return mHasRead;
    }

    public String getId() {
        return mId;
    }

    public String getImageJSONString() {
        return mImageJSONString;
    }

   public ArrayList<ImageInfo> getImageList(){
        return mImageList;
    }

    public int getIsHotnews(){return mIsHotnews;}

    public boolean getLargePic() {
        return isLargePic;
    }

    /**
     * Exact matches only, unlike getCardType's prefix test: a type such as "adx" is an ad card but
     * MODEL_TYPE_UNKNOWN.
     */
    public int getModelType() {
        if(mType.equals("feeds")) {
            return MODEL_TYPE_NEWS;
        }
        if(mType.equals("image")) {
            return MODEL_TYPE_IMAGE;
        }
        if(mType.equals("ad")) {
            return MODEL_TYPE_AD;
        }
        return MODEL_TYPE_UNKNOWN;
    }

    public String getSource() {
        return mSource;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    private String convertToSingleLine(String topicline) {
        // The pattern is a literal newline character, so carriage returns remain.
        return topicline.replaceAll("\n", "");
    }
    /**
     * Elapsed seconds are divided down by integer division, with months as 30 days and years as 12
     * months (360 days). Example: 5400 s gives 90 min and 1 hour, so the hour label with 1; 1200 s
     * gives 20 min and the fixed 15-minute label; 2400 s the half-hour label. Under 60 s, or a
     * future created time, gives the just-now label.
     */
    private String generateTimeString(int createdTime) {
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        int timeSpan = currentTime - createdTime;
        int min = timeSpan / 60;
        int hour = min / 60;
        int day = hour / 24;
        int month = day / 30;
        int year = month / 12;
        if (year > 0) {
            return String.format(Locale.getDefault(), "%d年前", year);
        }
        if (month > 0) {
            return String.format(Locale.getDefault(), "%d个月前", month);
        }
        if (day > 0) {
            return String.format(Locale.getDefault(), "%d天前", day);
        }
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%d小时前", hour);
        }
        if (min > 0) {
            if (min < 15) {
                return  String.format(Locale.getDefault(), "%d分钟前", min);
            } else if (min < 30) {
                return "15分钟前";
            } else if (min < 60) {
                return "半小时前";
            }
        }
        return "刚刚";
    }

    public void setCreatedTime(int createdTime) {
        Log.i("Test"," ListModel setCreateTime:"+createdTime);
        // Boxes the value so getCreatedTime is non-null afterwards; LeAdModel relies on this for
        // its fallback times.
        mCreatedTime = new Integer(createdTime);
    }

    public void setHasRead(boolean hasread) {
        this.mHasRead = hasread;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setLargePic(boolean isLargePic) {
        this.isLargePic = isLargePic;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public static class TableInfo {
        public static final String TABLE_NAME = "LeListModel";
        public static final int COLUMN_TAG_SERVER_ORDER = 1;
    }
    /**
     * Non-static inner class, so each ImageInfo holds a reference to the model that created it;
     * its constructor is package-private.
     */
    public class ImageInfo {
        private int     mWidth;
        private int     mHeight;
        private String  mSrc;

        ImageInfo(int width, int height, String src) {
            mWidth = width;
            mHeight = height;
            mSrc = src;
        }
        public int getHeight() {
            return mHeight;
        }
        public String getSrc() {
            return mSrc;
        }
        public int getWidth() {
            return mWidth;
        }
    }

    /**
     * Note: 视频列表模型到资讯列表模型转化
     * @param data
     */
    public void clone(ContenBean.DataBean data) {
        mId = data.contentId;
        // Dividing by 1000 gives the epoch seconds used by the JSON path.
        mCreatedTime = data.publishTimestamp/1000;
        pushTime = data.publishTime;
        mType = data.type;
        mCategory = data.ctype;
        mTitle = data.title;
        mUrl = data.url;
        mSource = data.source;
        // Only image model 2 sets the large-picture flag; any other value clears it.
        isLargePic = (data.getImageModel() == 2);
        // The duration is converted from milliseconds to whole seconds, truncating, before
        // LeUtils.getDuration formats it.
        long ds = TimeUnit.MILLISECONDS.toSeconds(data.duration);

        mDurationTrans = LeUtils.getDuration(ds);; // 视频时长
        List<String> images = data.images;

        // Each image URL gets a 0x0 size, which the JSON path would drop but is kept here; when
        // images is null, the existing list is left unchanged.
        if (images != null && images.size() >= 0) {//Note:视频列表和新闻列表可以共用

            mImageList = new ArrayList<>();

            for (String image : images) {
                ImageInfo imageInfo=new ImageInfo(0,0,image);
                mImageList.add(imageInfo);
            }
        }
        // Both URL lists are stored by reference, and a null in the bean leaves any earlier list
        // in place.
        List<String> impressionUrls = data.impressionUrls;
        if (impressionUrls != null) {
            this.impressionUrls = impressionUrls;
        }
        List<String> clickUrls = data.clickUrls;
        if (clickUrls != null) {
            this.clickUrls = clickUrls;

        }
    }

    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
        // E is erased, so this cast never fails; the declared return type only lets the
        // constructor write throw sneakyThrow(e).
        throw (E) e;
    }
}
