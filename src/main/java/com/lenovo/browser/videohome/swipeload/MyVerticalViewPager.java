/*
 * Turns ViewPager's horizontal page slide into a vertical one with a page transformer, and gives
 * up all touch handling.
 */
package com.lenovo.browser.videohome.swipeload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the browser's tab pages, stacked vertically: a page change slides the pages up or
 * down. The pages are switched by the code (one page a tab), never by dragging, so the web pages
 * inside keep every touch and their own vertical scrolling.
 */
public class MyVerticalViewPager extends ViewPager {

    public MyVerticalViewPager(Context context) {
        this(context, null);
    }

    public MyVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Undo the horizontal slide and slide by the same fraction vertically instead.
                page.setTranslationX(page.getWidth() * -position);
                // Example: the next page, at position 1, moves left by its width, which cancels
                // the pager's own offset, and down by its height, so it sits below the current
                // page; at position 0 both shifts are 0.
                page.setTranslationY(page.getHeight() * position);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so child views receive every gesture.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also keeps the pager from being dragged between pages.
        return false;
    }
}
