/*
 * Gates both ViewPager touch paths with one flag. When it is off, the pager never intercepts, so
 * children get every touch, and its own onTouchEvent returns false, so no swipe starts;
 * setCurrentItem still changes pages.
 */
package com.lenovo.browser.padcontent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping between pages can be switched off (pages then change only in code).
 */
public class NoScrollViewPager extends ViewPager {
    private boolean mSlidingEnable = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlidingEnable(boolean enable) {
        mSlidingEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mSlidingEnable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSlidingEnable && super.onTouchEvent(ev);
    }
}
