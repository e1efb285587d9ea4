/*
 * Themed LinearLayout holding a text view and an image view, styled once at construction and again
 * on every theme change through applyTheme.
 */
package com.lenovo.browser.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeColorUtil;

public class ThemeTemplate extends LinearLayout implements LeThemable {
    private int mBackgroundColor;
    private Paint mPaint;
    private TextView mTextView;
    private ImageView mImageView;
    private Drawable mDrawable;

    public ThemeTemplate(Context context) {
        super(context);
        // initResource and initViews must run before applyTheme, which uses the paint and both
        // child views.
        initResource();
        initViews();
        applyTheme();
      // LinearLayout skips onDraw by default; clearing this flag lets onDraw run.
      setWillNotDraw(false);//specially for drawing by ourselves
    }

    @Override
    public void onDraw(Canvas canvas) {
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    private void applyTheme() {
        mBackgroundColor = LeTheme.getColor("");

        // Custom themes show the feature wallpaper as the background; all other themes use a flat
        // color.
        if(LeThemeManager.getInstance().isCustomTheme()){
            LeTheme.setFeatureWallpaper(this);
        }else {
            setBackgroundColor(mBackgroundColor);
        }

        mTextView.setTextColor(LeTheme.getColor(""));

        // A dark theme puts the night color filter on the image; other themes clear it, so a
        // filter from an earlier dark theme does not remain.
        if(LeThemeManager.getInstance().isDarkTheme()) {
            mImageView.setColorFilter(LeColorUtil.getNightColorFilter());
        }else{
            mImageView.setColorFilter(null);
        }

        mPaint.setColor(LeTheme.getColor(""));
        // The drawable is fetched again on each call, so the image follows the current theme.
        mDrawable = LeResources.getInstance().getDrawable("button_bg");
        mImageView.setImageDrawable(mDrawable);
        //Now, it is your todo something upon the new theme accomplished
    }

    private void initResource() {
        mPaint = new Paint();
        mPaint.setTextSize(LeUI.getDensityDimen(getContext(), 15));
        mPaint.setAntiAlias(true);
        //Here, you may place something to initialize resources before generating UI
    }

    private void initViews() {
        mTextView = new TextView(getContext());
        mImageView = new ImageView(getContext());
        //Here, you may place something to generate UI
        addView(mTextView);
        addView(mImageView);
    }
}
