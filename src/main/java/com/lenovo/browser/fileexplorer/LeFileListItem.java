/*
 * Draws one file-list row itself: a folder or file icon at the left padding, centered vertically,
 * then the name cut to fit the remaining width, over the pressed color while pressed. Row height
 * is a fixed theme dimension, and dark themes tint the icon through mTipPaint's color filter.
 */
package com.lenovo.browser.fileexplorer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;
import com.lenovo.browser.utils.ResourcesUtils;

public class LeFileListItem extends LeButton{
	private LeFileListItemModel mModel;
	private Bitmap mTipIcon;
	private Paint mTipPaint;
	private int mPaddingL;	
    private final static int UI_GAP = 5;
    private int mGap;
	private int mHeight;	
	
	public LeFileListItem(Context context) {
		super(context);
		initResource();
	
		// Runs after initResource because it needs mTipPaint.
		onThemeChanged();
		
		// Ensures onDraw is called, since all content is drawn there.
		setWillNotDraw(false);
		setFocusable(true);
	}
	

	private void initResource() {
		mHeight = LeDimen.getListItemSingleLineHeight();
		mPaddingL = LeDimen.getPadding();
	    mGap = LeUI.getDensityDimen(getContext(), UI_GAP);
		
		mTipPaint = new Paint(); 
		mTipIcon = LeUtils.getBitmapUsingDrawable(getContext(), R.drawable.path_folder_icon);
	}
	
	public LeFileListItemModel getItemModel() {
		return mModel;
	}
	@Override
	protected void onDraw(Canvas canvas) {
        Paint p = LeThemeOldApi.getTextPaint();
        p.setColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        if (isPressed()){
            canvas.drawColor(LeThemeOldApi.getPressBgColor());
        }
       
        int h = getMeasuredHeight();
		int x = mPaddingL;
		// Centers the icon, e.g. a 96-pixel row and 48-pixel icon give y = 24.
		int y = (h - mTipIcon.getHeight()) >> 1;
		
		canvas.drawBitmap(mTipIcon, x, y, mTipPaint);
		x += (mTipIcon.getWidth() + mGap);
		
		y = LeTextUtil.calcYWhenAlignCenter(h, p);
		
		// mModel must already be set through setItemModel before the row is drawn.
		String text = mModel.getFileName();
		// Space left for text: the width minus the icon, the padding on both sides and the gap,
		// e.g. 720 - 48 - 2*32 - 10 = 598.
		int width = getMeasuredWidth() - mTipIcon.getWidth() - (mPaddingL<<1) - mGap;
		text = LeTextUtil.getTruncateEndString(text, p, width);
		
		canvas.drawText(text, x, y, p);
							
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// The height spec is ignored; every row has the same height.
		setMeasuredDimension(width, mHeight);
	}
		
	@Override
	public void onThemeChanged() {
		if (LeThemeManager.getInstance().isDarkTheme()) {
			mTipPaint.setColorFilter(LeColorUtil.getNightColorFilter());
		} else {
			mTipPaint.setColorFilter(null);
		}
	}
	
	public void setItemModel(LeFileListItemModel model){
		// The same model again skips reloading the icon bitmap.
		if (mModel != null && mModel.equals(model)) {
			return;
		}
		mModel = model;
		 if(mModel.isDirectory()){
			 mTipIcon = LeUtils.getBitmapUsingDrawable(getContext(), R.drawable.path_folder_icon);
	        }else {
	        	mTipIcon = LeUtils.getBitmapUsingDrawable(getContext(), R.drawable.fileexplorer_file_icon);
	        }
		postInvalidate();
	}

}
