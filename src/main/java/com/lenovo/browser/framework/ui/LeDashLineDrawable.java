/*
 * Draws a dashed line along one edge of its bounds, then a second dashed line in a shadow colour
 * one pixel to the right or below. Bounds with equal left and right give a vertical line at that
 * x; any other bounds give a horizontal line along the top edge. Both colours come from the theme
 * and are reread on theme change.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.theme.LeTheme;

public class LeDashLineDrawable extends Drawable implements LeThemable {

	/**
	 * Dash and gap lengths in density-independent units, scaled by display density in
	 * initResource; at density 2 this gives 8px dashes and 4px gaps.
	 */
	private static final float UI_DASH_LINE_LINE = 4.0f;
	private static final float UI_DASH_LINE_BLANK = 2.0f;
	private Paint mDashPaint;
	private Path mPath;
	private Context mContext;
	
	private int mDashLineColor;
	private int mDashLineShadowColor;

	public LeDashLineDrawable(Context context) {
		this.mContext = context;
		initResource();
		applyTheme();
	}
	
	private void applyTheme() {
		mDashLineColor = LeTheme.getColor("DashLineDrawable_LineColor");
		mDashLineShadowColor = LeTheme.getColor("DashLineDrawable_LineColor_Shadow");
	}

	private void initResource() {
		final DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

		mDashPaint = new Paint();
		mDashPaint.setStyle(Paint.Style.STROKE);
		// Stroke width is 2 pixels and is not scaled by density.
		mDashPaint.setStrokeWidth(2);
		mDashPaint.setPathEffect(new DashPathEffect(new float[] { dm.density
				* UI_DASH_LINE_LINE, dm.density * UI_DASH_LINE_BLANK }, 0));

		mPath = new Path();
	}

	@Override
	public void draw(Canvas canvas) {
		// Zero-width bounds select the vertical case; in the horizontal case the bounds' height is
		// ignored.
		if (getBounds().left == getBounds().right) {
			// draw vertical dash line
			int x = getBounds().left;
			
			mDashPaint.setColor(mDashLineColor);// draw line
			mPath.reset();
			mPath.moveTo(x, getBounds().top);
			mPath.lineTo(x, getBounds().bottom);
			canvas.drawPath(mPath, mDashPaint);
			

			// The shadow is drawn second, so where the 2px strokes overlap it paints over the main
			// line.
			mDashPaint.setColor(mDashLineShadowColor);// draw shadow
			mPath.reset();
			mPath.moveTo(x + 1, getBounds().top);
			mPath.lineTo(x + 1, getBounds().bottom);
			canvas.drawPath(mPath, mDashPaint);
			
		} else {
			// draw horizontal dash line
			int y = getBounds().top;

			mDashPaint.setColor(mDashLineColor);// draw line
			mPath.reset();
			mPath.moveTo(getBounds().left, y);
			mPath.lineTo(getBounds().right, y);
			canvas.drawPath(mPath, mDashPaint);
			

			mDashPaint.setColor(mDashLineShadowColor);// draw shadow
			mPath.reset();
			mPath.moveTo(getBounds().left, y + 1);
			mPath.lineTo(getBounds().right, y + 1);
			canvas.drawPath(mPath, mDashPaint);

		}
	}
	

	@Override
	public void onThemeChanged() {
		applyTheme();
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

}
