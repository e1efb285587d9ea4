/*
 * A clickable View that draws two strings side by side, the second one underlined, centred on a
 * fixed-height rounded background, and shown as a floating toast. The constructor picks the text
 * size and height (larger on pads), then initResources builds the strings and paints, and only
 * then can applyTheme measure them into mTextWidth. onMeasure and onDraw both rely on that width.
 * createFloatCallback tells the float container where to place the toast, and a click posts a
 * drawer event and removes the toast.
 */
package com.lenovo.browser.download.facade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.eventbusmessage.EventDrawerMessage;
import com.lenovo.browser.framework.LeFloatView;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

import org.greenrobot.eventbus.EventBus;

public class LeDownloadingToast extends View implements View.OnClickListener, LeThemable {
    private Paint mPaint1;
    private Paint mPaint2;
    private String mToastText1;
    private String mToastText2;
    private int mPadding;
    private int textSizeIndex = 3;// 默认字体大小
    /**
     * Height in density-independent units, converted to pixels in onMeasure; it is 52 instead of
     * 36 on pads.
     */
    private int ui_height = 36;
    private int mToolBarHeight;
    /**
     * Combined pixel width of both strings, measured with mPaint1 for each.
     */
    private int mTextWidth;

    public LeDownloadingToast(Context context) {
        super(context);
        setTag("download_toast");
        setClickable(true);
        setOnClickListener(this);

        // Must run before initResources, which reads textSizeIndex to size both paints.
        if (LeApplicationHelper.isDevicePad()) {
            textSizeIndex = 5;
            ui_height = 52;
        }

        // initResources comes first because applyTheme uses both paints and both strings to
        // compute mTextWidth.
        initResources();
        applyTheme();
    }

    private void applyTheme() {
        mPadding = LeDimen.getPadding();
        mToolBarHeight = LeDimen.getToolbarHeight(getContext());
        setBackgroundResource(R.drawable.bg_clipboard_toast);
        mPaint1.setColor(LeTheme.getColor("DownloadingToast_TextColor_1"));
        mPaint2.setColor(LeTheme.getColor("DownloadingToast_TextColor_2"));
        mTextWidth = (int) (mPaint1.measureText(mToastText1) + mPaint1.measureText(mToastText2));
    }

    private void initResources() {
        mToastText1 = getContext().getString(R.string.download_toast1);
        mToastText2 = getContext().getString(R.string.download_toast2);
        mPaint1 = new Paint();
        // Clears the default paint flags before anti-aliasing is added; mPaint2 keeps the
        // underline flag instead.
        mPaint1.setFlags(0);
        mPaint1.setAntiAlias(true);
        mPaint1.setTextSize(LeDimen.getTextSize(textSizeIndex));
        mPaint2 = new Paint();
        mPaint2.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mPaint2.setAntiAlias(true);
        mPaint2.setTextSize(LeDimen.getTextSize(textSizeIndex));
    }

    public LeFloatView.LeFloatCallback createFloatCallback() {
        return new LeFloatView.LeFloatCallback() {

            @Override
            public int getLayoutX(LeFloatView frameLayout) {
                // Centres horizontally, e.g. a 1080 px container and a 400 px toast give x = 340.
                return (frameLayout.getMeasuredWidth() - LeDownloadingToast.this.getMeasuredWidth()) / 2;
            }

            @Override
            public int getLayoutY(LeFloatView frameLayout) {
                int layoutY = 0;
                layoutY += mToolBarHeight;
                // The top edge sits a toolbar height below the container's vertical middle, e.g. a
                // 150 px toolbar in an 1800 px container gives y = 1050.
                layoutY += frameLayout.getMeasuredHeight() / 2;
                return layoutY;
            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = LeUI.getDensityDimen(getContext(), ui_height);
        // The height spec is ignored, and the width is capped by the parent, e.g. 500 px of text
        // plus 40 px padding in a 480 px spec gives 480.
        int width = Math.min(MeasureSpec.getSize(widthMeasureSpec), mTextWidth + mPadding);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When the width was capped below mTextWidth, x goes negative (480 - 500 gives -10), so
        // the text clips at both edges.
        int x = (getMeasuredWidth() - mTextWidth) / 2;
        int alignCenter = LeTextUtil.calcYWhenAlignCenter(getMeasuredHeight(), mPaint1);

        canvas.drawText(mToastText1, x, alignCenter, mPaint1);
        // Moves x past the first string so the underlined part starts right where it ends.
        x = (int) (x + mPaint1.measureText(mToastText1));
        canvas.drawText(mToastText2, x, alignCenter, mPaint2);
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    @Override
    public void onClick(View v) {
        // Announces the click on the default EventBus before hiding this toast from the float
        // layer.
        EventBus.getDefault().post(new EventDrawerMessage("download", 1));
        LeControlCenter.getInstance().hideFloatView(this);
    }
}
