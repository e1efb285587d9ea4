/*
 * Wraps one news item parsed from JSON on top of LeListModel, reading its "text" and "tag" fields
 * and marking its type as news. It keeps its own copy of the id, kept in step with the parent by
 * setId and the JSON constructor, and picks a card layout from the image list.
 */
package com.syteza.browser.gt.infoflow.newslist.model;

import org.json.JSONObject;

public class LeNewsModel extends LeListModel {

	public LeNewsModel() {

	}

	/**
	 * Card type is 2 for a null or empty image list, 5 when getLargePic is set, 1 for one or two
	 * images and 3 for more; four images without a large picture give 3.
	 */
	public int getCardType() {
		if (mImageList != null) {
			if (mImageList.size() == 0)
				return 2;
			if (this.getLargePic()) {
				return 5;
			} else if (mImageList.size() < 3) {
				return 1;
			} else {
				return 3;
			}
		}
		return 2;
	};

	public String getContent() {
		return mContent;
	}

	@Override
	public String getId() {
		return this.mId;
	}

	public float getScore() {
		return mScore;
	}

	public String getTag() {
		return mTag;
	}

	@Override
	public void setId(String id) {
		super.setId(id);
		this.mId = id;
	}
	
	private String mId;

	public void setScore(float score) {
		mScore = score;
	}

	private float mScore;
	private String mContent;
	private String mTag;

	private static final String JSON_FIELD_CONTENT = "text";
	private static final String JSON_FIELD_TAG = "tag";

	public LeNewsModel(JSONObject json) {
		super(json);
		this.mId = super.getId();
		// optString with a null fallback leaves content and tag null when the key is absent.
		mContent = json.optString(JSON_FIELD_CONTENT, null);
		mTag = json.optString(JSON_FIELD_TAG, null);
		super.setType("news");
	}
}
