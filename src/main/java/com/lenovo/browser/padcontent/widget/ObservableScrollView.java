/*
 * ScrollView that reports each scroll offset change to one optional ScrollViewListener, passing
 * itself with the new and old x and y. Its three constructors mirror ScrollView's, so it can be
 * built from code or inflated from XML.
 */
package com.lenovo.browser.padcontent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.lenovo.browser.padcontent.listener.ScrollViewListener;

public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener = null;

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The parent runs first so the view's scroll state is current before the listener sees it;
        // with no listener set, nothing is reported.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    /**
     * 设置滚动接口
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        // Only one listener is held: a new call replaces the old one, and null stops the
        // callbacks.
        this.scrollViewListener = scrollViewListener;
    }

}
