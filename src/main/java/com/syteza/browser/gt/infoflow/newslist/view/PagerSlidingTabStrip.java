/*
 * Builds one tab TextView per page of the pager's adapter and follows the pager through a listener
 * of its own. Every scroll event stores the position and offset, scrolls the strip to centre that
 * tab and redraws. onDraw paints from those stored values, so the indicator slides smoothly
 * between the current tab and the next. setViewPager must come before notifyDataSetChanged can
 * build anything, since the tabs come from the pager's adapter.
 */
package com.syteza.browser.gt.infoflow.newslist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of tab titles over a ViewPager: one TextView a page (the children of the
 * strip's only child), a tap selects the page, the chosen tab is scrolled into view, and an
 * indicator under it, an underline and dividers between tabs are drawn when given a height/colour.
 * The page change listener set here hears every page event of the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    /**
     * Optional outside listener. Every pager event is forwarded to it after the strip has updated
     * itself.
     */
    private ViewPager.OnPageChangeListener mDelegate;
    private int mCurrentPosition;
    /**
     * Fraction 0..1 of the way from mCurrentPosition to the next page, as the pager reports it.
     */
    private float mCurrentOffset;
    private int mTextSize;
    private int mIndicatorHeight;
    private int mUnderlineHeight;
    private int mIndicatorColor = 0xFF2F7BF6;
    private int mUnderlineColor = 0x1A000000;
    /**
     * 0 means no dividers are drawn.
     */
    private int mDividerColor;
    private final int mTabPadding;

    public PagerSlidingTabStrip(Context context) {
        super(context);
        setFillViewport(true);
        // A HorizontalScrollView skips onDraw by default; without this call the indicator,
        // underline and dividers would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The scroll view holds only this container; tabs are added to it, never to the strip
        // itself.
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are pixels scaled from dp by screen density; for example, 14 dp at density 3 gives
        // 42 px text.
        mTextSize = Math.round(14 * density);
        mIndicatorHeight = Math.round(2 * density);
        mUnderlineHeight = Math.round(density);
        mTabPadding = Math.round(12 * density);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Adds a listener rather than replacing one, so other listeners on the pager keep working.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // The indicator position comes only from scroll events; onPageSelected just
                // forwards to the delegate.
                mCurrentPosition = position;
                mCurrentOffset = offset;
                scrollToTab(position, offset);
                invalidate();
                if (mDelegate != null) {
                    mDelegate.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mDelegate != null) {
                    mDelegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegate != null) {
                    mDelegate.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager adapter's page titles. */
    public void notifyDataSetChanged() {
        // Old tabs are removed first so repeated calls never duplicate them. With no pager or no
        // adapter the strip is left empty.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager == null ? null : mPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied to a final local so each click handler keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // The text size is read here, so setTextSize affects only tabs built by a later
            // notifyDataSetChanged.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Places the indicator on the pager's current page before any scroll event arrives.
        mCurrentPosition = mPager.getCurrentItem();
    }

    private void scrollToTab(int position, float offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab in the strip, shifted by the scroll fraction. A tab at left 400,
            // width 100, in a 300 px strip with offset 0.5 gives 400 + 50 - 100 = 350. Negative
            // results for the first tabs clamp to 0.
            int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
            scrollTo(Math.max(0, x), 0);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegate = listener;
    }

    public void setTextSize(int px) {
        mTextSize = px;
    }

    public void setIndicatorHeight(int px) {
        mIndicatorHeight = px;
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        mUnderlineHeight = px;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        // The colour is resolved once here. A resource that resolves to 0 turns dividers off, as
        // onDraw skips them.
        mDividerColor = getResources().getColor(resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        if (mUnderlineHeight > 0) {
            mPaint.setColor(mUnderlineColor);
            // The underline spans the container's width, which can exceed the visible strip, so it
            // covers every tab as the strip scrolls.
            canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);
        }
        if (mDividerColor != 0) {
            mPaint.setColor(mDividerColor);
            // Dividers are 1 px wide and inset by a quarter of the height at top and bottom. None
            // is drawn after the last tab.
            int inset = height / 4;
            for (int i = 0; i < count - 1; i++) {
                View tab = mTabsContainer.getChildAt(i);
                canvas.drawRect(tab.getRight(), inset, tab.getRight() + 1, height - inset, mPaint);
            }
        }
        // Clamped so a stored position past the last tab, e.g. after a rebuild with fewer pages,
        // still finds a view.
        View current = mTabsContainer.getChildAt(Math.min(mCurrentPosition, count - 1));
        if (mIndicatorHeight > 0 && current != null) {
            float left = current.getLeft();
            float right = current.getRight();
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            if (next != null && mCurrentOffset > 0f) {
                // Moves both edges linearly toward the next tab. At offset 0.25, going from a tab
                // at 0..100 to one at 100..240 gives 25..135.
                left += (next.getLeft() - left) * mCurrentOffset;
                right += (next.getRight() - right) * mCurrentOffset;
            }
            mPaint.setColor(mIndicatorColor);
            canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
        }
    }
}
