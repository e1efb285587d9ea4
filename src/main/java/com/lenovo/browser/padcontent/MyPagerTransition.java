/*
 * Sets alpha from the page offset: at position 0.25 the alpha is 0.75, and one full page or more
 * away it is 0.
 */
package com.lenovo.browser.padcontent;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab switch transition of the pad home pager: pages fade as they slide out.
 */
public class MyPagerTransition implements ViewPager.PageTransformer {
    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
        } else {
            page.setAlpha(1f - Math.abs(position));
        }
    }
}
