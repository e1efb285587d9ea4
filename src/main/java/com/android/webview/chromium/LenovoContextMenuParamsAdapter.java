/*
 * Copies the wanted fields of a context-menu event once, in the constructor, and serves them
 * unchanged through the getters; the rest of the constructor's many arguments are dropped.
 */
package com.android.webview.chromium;

import android.graphics.Rect;

import com.lenovo.webcore.LenovoContextMenuParams;

/**
 * The kernel's context menu parameters as LenovoContextMenuParams.
 */
public class LenovoContextMenuParamsAdapter implements LenovoContextMenuParams {
    private final int mType;
    private final String mLinkText, mLinkUrl, mTitleText, mSrcUrl, mPageUrl, mSelectionText;
    private final boolean mIsAnchor, mIsImage, mIsEditable;
    private final Rect mRect;

    public LenovoContextMenuParamsAdapter(int type, String linkText, String linkURL, String titleText,
            String unfilteredLinkURL, String srcURL, String frameURL, String referrerURL, String referrerPolicy,
            boolean isAnchor, int inputFieldType, String selectionText, boolean isImage, boolean isEditable,
            String misspelledWord, String securityInfo, String contentClassName, int mediaType, int mouseX,
            int mouseY, int sourceType, boolean canSaveImage, int imageX, int imageY, int imageWidth, int imageHeight) {
        mType = type;
        mLinkText = linkText;
        mLinkUrl = linkURL;
        mTitleText = titleText;
        mSrcUrl = srcURL;
        // The frame URL is what getPageUrl reports.
        mPageUrl = frameURL;
        mIsAnchor = isAnchor;
        // Null becomes the empty string, so selectionText() never returns null; the other strings
        // are kept as given, null included.
        mSelectionText = selectionText == null ? "" : selectionText;
        mIsImage = isImage;
        mIsEditable = isEditable;
        // An image gets its full box, e.g. imageX 10, imageY 20, width 100 and height 50 give
        // Rect(10, 20, 110, 70); otherwise an empty rect sits at the pointer, with left equal to
        // right and top equal to bottom.
        mRect = isImage ? new Rect(imageX, imageY, imageX + imageWidth, imageY + imageHeight)
                : new Rect(mouseX, mouseY, mouseX, mouseY);
    }

    @Override public int getType() { return mType; }
    @Override public String getLinkUrl() { return mLinkUrl; }
    @Override public String getLinkText() { return mLinkText; }
    @Override public String getTitleText() { return mTitleText; }
    @Override public String getSrcUrl() { return mSrcUrl; }
    @Override public String getPageUrl() { return mPageUrl; }
    @Override public boolean isAnchor() { return mIsAnchor; }
    @Override public boolean isImage() { return mIsImage; }
    @Override public boolean isEditable() { return mIsEditable; }
    @Override public String selectionText() { return mSelectionText; }
    @Override public Rect selectionRect() { return mRect; }
    /**
     * Always empty, since no accept types come in through the constructor.
     */
    @Override public String getAcceptTypes() { return ""; }
}
