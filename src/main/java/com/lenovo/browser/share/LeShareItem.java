/*
 * A single share grid cell: it draws an icon centred near the top with a centred title below it.
 * The cell has a fixed 94dp height and takes its width from the measure spec. isTheme decides
 * whether the text size and colour come from theme lookups, with the colour refreshed by
 * onThemeChanged, or from fixed resources.
 */
package com.lenovo.browser.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.utils.ResourcesUtils;

public class LeShareItem extends LeButton {
    private Paint mPaint;
    private String mTitle = "";
    private Drawable mIcon;
    private int mIconSize;
    private boolean isTheme;

    /**
     * Public because the dialog's grid uses it to compute its row height.
     */
    public static final int UI_ITEM_HEIGHT = 94;
    private static final int UI_ICON_PADDING_TOP = 16;
    public LeShareItem(Context context) {
        this(context, true);
    }

    private void initResources(boolean isTheme) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mIconSize = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_44);

        // This runs before the isTheme field is assigned, so the onThemeChanged call here sees
        // false and does nothing; the themed colour comes from the constructor's later call.
        if (isTheme) {
            mPaint.setTextSize(LeDimen.getSubTextSize());
            onThemeChanged();
        }else{
			mPaint.setTextSize(getResources().getDimension(R.dimen.textsize_1));
			mPaint.setColor(getResources().getColor(R.color.dialog_content_text));
		}

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = LeUI.getDensityDimen(getContext(), UI_ICON_PADDING_TOP);
        if (mIcon != null) {
            // Centres the icon; for example a 90px cell and a 44px icon give left 23.
            int left = (getMeasuredWidth() - mIconSize) / 2;
            mIcon.setBounds(left, top, left + mIconSize, top + mIconSize);
            mIcon.draw(canvas);
        }
        int left = LeTextUtil.calcXWhenAlignCenter(getMeasuredWidth(), mPaint, mTitle);
        // The text baseline sits dimen_18 below the bottom of the icon.
        int textY = top + mIconSize + getContext().getResources().getDimensionPixelSize(R.dimen.dimen_18);
        canvas.drawText(mTitle, left, textY, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used whatever the mode, so an AT_MOST spec from the parent still yields
        // exactly that width.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = LeUI.getDensityDimen(getContext(), UI_ITEM_HEIGHT);
        setMeasuredDimension(w, h);
    }

    public void setIcon(Drawable iconDrawable) {
        // No invalidate here, so the new icon appears on the next draw.
        mIcon = iconDrawable;
    }

    public void setIcon(int resId) {
        mIcon = getContext().getResources().getDrawable(resId);
    }

    public void setTitle(int resId) {
        mTitle = getResources().getString(resId);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public void onThemeChanged() {
        if(isTheme) {
            mPaint.setColor(ResourcesUtils.getColorByName(getContext(), "common_button_text"));
        }
    }

    public LeShareItem(Context context, boolean isTheme) {
        super(context);
        initResources(isTheme);
        this.isTheme = isTheme;
        // This call, made after isTheme is set, is the one that applies the themed text colour.
        onThemeChanged();
    }
}
