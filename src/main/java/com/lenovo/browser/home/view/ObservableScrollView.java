/*
 * A ScrollView that reports each scroll position change to one optional listener, passing itself
 * with the new and old offsets. The callback runs after ScrollView's own handling, and with no
 * listener set the view scrolls like a plain ScrollView.
 */
package com.lenovo.browser.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.lenovo.browser.home.listener.ScrollViewListener;

public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
        super.onScrollChanged(scrollX, scrollY, oldX, oldY);

        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, scrollX, scrollY, oldX, oldY);
        }
    }

    /**
     * [设置滚动接口]
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        // Replaces any earlier listener; passing null stops the callbacks.
        this.scrollViewListener = scrollViewListener;
    }
}
