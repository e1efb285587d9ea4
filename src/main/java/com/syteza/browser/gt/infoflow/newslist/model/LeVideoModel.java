/*
 * Builds one video item from JSON on top of LeListModel, marking it type video with a fixed card
 * type of 8. The constructor derives a share page URL from the id, a creation time from
 * publicTime, a single large cover image and the author name as the footer source. It keeps the
 * duration both as the raw value and as the text from LeUtils.getDuration. setId keeps the local
 * id copy in step with the parent.
 */
package com.syteza.browser.gt.infoflow.newslist.model;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.syteza.browser.gt.infoflow.util.LeUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class LeVideoModel extends LeListModel
{
  public LeVideoModel()
  {
  }

  public int duration()
  {
    return mDuration;
  }
  
  public String getExtData()
  {
    return mExtData;
  }
  
  /**
   * Returns null when no author name was read, so callers must handle a missing footer.
   */
  public Spannable getFooterInfo()
  {
    if (mSource != null) {
      return new SpannableStringBuilder(mSource);
    }
    return null;
  }
  
  public String getId()
  {
    return mId;
  }
  
  public void setId(String id)
  {
    super.setId(id);
    mId = id;
  }
  
  private int mDuration = 0;
  private String mExtData = null;
  
  private static final String JSON_FIELD_COVER_IMAGE_URL = "cover";
  private static final String JSON_FIELD_DURATION = "duration";
  private static final String JSON_FIELD_EXTDATA = "extData";
  private static final String JSON_FIELD_PUBLICTIME = "publicTime";
  private static final String JSON_FIELD_TITLE = "title";
  private static final String JSON_FIELD_VIDEO_ID = "id";
  private static final String JSON_FIELD_AUTHOR = "author";
  private static final String JSON_FIELD_AUTHOR_NAME = "name";
  
  public int getCardType()
  {
    // Always 8, whether or not a cover image was found.
    return 8;
  }
  
  public LeVideoModel(JSONObject json)
  {
    try
    {
      // The field is assigned directly, not through setId, so the parent id is not set here. A
      // missing id gives "", making the URL end in "/detail/?dl=&onlyplayer=1".
      mId = (json.has("id") ? json.getString("id") : "");
      super.setType("video");
      mUrl = ("http://k.360kan.com/video/share/detail/" + mId + "?dl=&onlyplayer=1");
      if (json.has("publicTime")) {
        try
        {
          String time = json.getString("publicTime");
          // A non-empty publicTime is parsed as an Integer; an empty one falls back to the current
          // time in seconds. A non-numeric value is logged and leaves mCreatedTime null. When
          // publicTime is absent, mCreatedTime is left untouched.
          if ((time != null) && (time.length() > 0)) {
            mCreatedTime = Integer.valueOf(json.getString("publicTime"));
          } else {
            mCreatedTime = Integer.valueOf(String.valueOf(System.currentTimeMillis() / 1000L));
          }
        }
        catch (NumberFormatException e)
        {
          e.printStackTrace();
          mCreatedTime = null;
        }
      }
      mTitle = (json.has("title") ? json.getString("title") : "");
      
      String coverPic = json.has("cover") ? json.getString("cover") : "";
      // Only a non-empty cover sets the large-picture flag and replaces any existing images with
      // that one. Its 100×100 size is fixed, not read from the JSON.
      if ((coverPic != null) && (coverPic.length() > 0))
      {
        super.setLargePic(true);
        if (mImageList == null) {
          mImageList = new ArrayList();
        } else {
          mImageList.clear();
        }
        mImageList.add(new LeListModel.ImageInfo(100, 100, coverPic));
      }
      if (json.has("author"))
      {
        // getJSONObject throws if "author" is present but is not an object; the error leaves
        // through sneakyThrow.
        JSONObject authToJson = json.getJSONObject("author");
        if (authToJson.has("name")) {
          mSource = authToJson.getString("name");
        }
      }
      // A missing duration counts as 0 and is still formatted by LeUtils.getDuration.
      int videoDuration = json.has("duration") ? json.getInt("duration") : 0;
      
      mDuration = videoDuration;
      mDurationTrans = LeUtils.getDuration(videoDuration);
      
      mExtData = (json.has("extData") ? json.getString("extData") : "");
    }
    catch (Throwable th)
    {
      throw sneakyThrow(th);
    }
  }

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
