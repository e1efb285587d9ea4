/*
 * Abstract base for list cards: it builds a 1-pixel divider paint from a theme color and turns on
 * drawing for the view group so onDraw is called. Subclasses bind data through setModel and force
 * read colors through setReadState. They may also override shouldShowImage, which returns true
 * here, to stop remote image loads.
 */
package com.syteza.browser.gt.infoflow.newslist.view.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;

import com.lenovo.browser.R;
import com.syteza.browser.gt.infoflow.newslist.model.LeListModel;

public abstract class LeListCard extends ViewGroup {
    protected Paint mDividerPaint;
    private Context mContext;
    public interface OnLastReadingClickListener {
        void onLastReadingClick();
    }
    private OnLastReadingClickListener mListener;

    public LeListCard(Context context) {
        super(context);
        mContext = context;
        applyTheme();
        setWillNotDraw(false);
    }

    /**
     * This is private, so a subclass method with the same name does not replace it. It runs from
     * this constructor, before any subclass field is set.
     */
    private void applyTheme() {
        mDividerPaint = new Paint();
        mDividerPaint.setStrokeWidth(1f);
        mDividerPaint.setColor(getContext().getResources().getColor(R.color.LeftScreenNewsListView_DividerColor));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected boolean shouldShowImage() {
        return true;
    }

    public void setNewsCardListener(OnLastReadingClickListener listener) {
        mListener = listener;
    }
    public abstract void setModel(LeListModel model, boolean showCachedImage);
    public abstract void setReadState();
}
