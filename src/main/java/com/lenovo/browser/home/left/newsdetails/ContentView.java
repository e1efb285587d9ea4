/*
 * Builds the news detail screen in code: a vertical column holding a pager and a comment button,
 * with a hidden comment editor laid over the bottom of the frame. The news item held here only
 * answers the model checks; the pages come from whatever adapter is set on getViewPager. The
 * button starts disabled, shows the text given to setCommentCount and, on click, asks
 * LeLeftScreenNewsDetailManager to show the comments.
 */
package com.lenovo.browser.home.left.newsdetails;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import unnamed.NewsListSection;

/**
 * News detail screen: a pager of news pages with a bottom bar holding the comment button (with
 * its count) and an editor for writing a comment.
 */
public class ContentView extends FrameLayout {
    private final ViewPager mViewPager;
    private final TextView mCommentButton;
    private final EditText mCommentEdit;
    private NewsListSection mNewsItem;

    public ContentView(Context context, NewsListSection newsItem) {
        super(context);
        mNewsItem = newsItem;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        mViewPager = new ViewPager(context);
        // A ViewPager needs an id of its own for a fragment adapter to attach pages to it, so a
        // generated one is set.
        mViewPager.setId(View.generateViewId());
        // Zero height with weight 1 lets the pager take all the height left after the button row.
        column.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mCommentButton = new TextView(context);
        mCommentButton.setGravity(Gravity.CENTER);
        mCommentButton.setEnabled(false);
        mCommentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LeLeftScreenNewsDetailManager.getInstance().showComments();
            }
        });
        column.addView(mCommentButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density)));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCommentEdit = new EditText(context);
        mCommentEdit.setVisibility(GONE);
        // Added to the frame after the column, so when shown it draws above the button row.
        addView(mCommentEdit, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setNewsItem(NewsListSection newsItem) {
        mNewsItem = newsItem;
    }

    public boolean isAdModel() {
        // A null item counts as not an ad.
        return mNewsItem != null && mNewsItem.getTag().contains("广告");
    }

    public boolean isImageModel() {
        return mNewsItem != null && mNewsItem.getType() == 3;
    }

    public void enableCommentButton() {
        mCommentButton.setEnabled(true);
    }

    public void setCommentCount(String count) {
        // Both null and empty clear the label.
        mCommentButton.setText(TextUtils.isEmpty(count) ? "" : count);
    }

    public void hideEditCommentView(boolean hide) {
        mCommentEdit.setVisibility(hide ? GONE : VISIBLE);
    }

    /** Opens the comment editor with a draft and the allowed length. */
    public void showEditCommentView(String comment, Integer commentLength) {
        // A null or non-positive length keeps whatever filter an earlier call set, so the limit
        // from a previous draft can still apply.
        if (commentLength != null && commentLength > 0) {
            mCommentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(commentLength)});
        }
        // The filter is set before the text, so a draft longer than the limit is cut to it; for
        // example, 200 characters with a limit of 140 keep 140.
        mCommentEdit.setText(comment == null ? "" : comment);
        mCommentEdit.setVisibility(VISIBLE);
        // Focus moves to the editor so typing goes there at once.
        mCommentEdit.requestFocus();
    }
}
