package com.lenovo.browser.settinglite;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeScrollView;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

public class LeAboutView extends LeFrameViewGroup {
    private static final int UI_COPYRIGHT_TEXT_SIZE = 12;// sp
    /**
     * Passed through LeUI.getDensityDimen in onMeasure to get the pixel height.
     */
    private static final int UI_COPYRIGHT_HEIGHT = 60;// dp

    private LeScrollView mScrollView;
    private LeAboutContentView mAboutContentView;

    private TextView mCopyRight;

    private float mLastX = 0;
    private float mLastY = 0;

    public LeAboutView(Context context) {
        super(context);
        setTag("about");
        setWillNotDraw(false);
        // initViews must come before applyTheme, because applyTheme dereferences mCopyRight.
        initViews();
        applyTheme();
    }

    private void applyTheme() {

        if (LeThemeManager.getInstance().isNightTheme()) {
            setBackgroundResource(R.color.black);
        } else {
            LeTheme.setFeatureWallpaper(this);
        }
        mCopyRight.setTextColor(LeTheme.getColor("Settings_AboutView_CopyRight_TextColor"));
    }

    private void initViews() {
        mScrollView = new LeScrollView(getContext());
        addView(mScrollView);
        mAboutContentView = new LeAboutContentView(getContext());
        mScrollView.addView(mAboutContentView);

        mCopyRight = new TextView(getContext());
        // The single-argument TextView.setTextSize treats the value as sp.
        mCopyRight.setTextSize(UI_COPYRIGHT_TEXT_SIZE);
        mCopyRight.setText(R.string.settings_about_copyright);
        mCopyRight.setGravity(Gravity.CENTER);
        // Consumes the down event and any move that is mostly vertical, but returns false for a
        // move whose horizontal distance is larger. For example, a down at (10,10) and a move to
        // (40,20) give 30 > 10, so false. Equal distances count as vertical, and every other
        // action returns true.
        mCopyRight.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastX = event.getX();
                        mLastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = event.getX();
                        float y = event.getY();
                        if (Math.abs(x - mLastX) > Math.abs(y - mLastY)) {
                            return false;
                        }
                        break;
                }
                return true;
            }
        });
        addView(mCopyRight);
    }

    /**
     * Default feature callback whose only override, beforeViewExit, does nothing.
     */
    public LeFeatureView.LeFeatureCallback createCallback() {
        return new LeFeatureView.LeDefaultCallback() {

            @Override
            public void beforeViewExit(View newView) {
            }

        };
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The passed bounds are ignored and children are placed by their measured sizes.
        LeUI.layoutViewAtPos(mScrollView, 0, 0);

        int height = getMeasuredHeight();
        int copyRightHeight = mCopyRight.getMeasuredHeight();
        int downY = height - copyRightHeight;

        LeUI.layoutViewAtPos(mCopyRight, 0, downY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        int copyRightHeight = LeUI.getDensityDimen(getContext(),
                UI_COPYRIGHT_HEIGHT);
        LeUI.measureExactly(mCopyRight, width, copyRightHeight);
        LeUI.measureExactly(mScrollView, width, height - copyRightHeight);
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }
}
