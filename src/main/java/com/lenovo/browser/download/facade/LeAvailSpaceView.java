/*
 * Shows the free space on external storage as one centered line of text in a fixed-height bar,
 * with a divider drawn across its top edge. The constructor creates the text view first, then
 * applies theme values, then queries storage. applyTheme has to follow initViews because it styles
 * mTextView. updateAvailSpace can be called again to refresh the text, and it hides the whole bar
 * if the storage query fails. Theme changes rerun applyTheme, so size, colour and divider follow
 * the current theme.
 */
package com.lenovo.browser.download.facade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeViewGroup;
import com.lenovo.browser.core.utils.LeStringUtil;
import com.lenovo.browser.download.StorageManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

public class LeAvailSpaceView extends LeViewGroup {
    private TextView mTextView;
    private Drawable mDividedLine;

    public LeAvailSpaceView(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default, so this is needed for the divider in onDraw to be
        // painted.
        setWillNotDraw(false);
        initViews();
        applyTheme();
        updateAvailSpace();
    }

    /**
     * Fixed height used by onMeasure whatever height the parent offers; it comes from the theme
     * dimension table in applyTheme.
     */
    private int mHeight;
    private int mTextColor;
    private int mTextSize;

    private void applyTheme() {
        mHeight = LeDimen.getItemSize(0);

        setBackgroundColor(LeTheme.getColor("AvailSpaceView_BackgroundColor"));

        mDividedLine = LeTheme.getDrawable("divide_line");

        mTextColor = LeTheme.getColor("AvailSpaceView_TextColor");
        mTextSize = LeDimen.getTextSize(0);

        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextView.setTextColor(mTextColor);
    }

    private void initViews() {
        mTextView = new TextView(getContext());
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setSingleLine();
        addView(mTextView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int w = getMeasuredWidth();
        // The divider keeps its own intrinsic height and spans the full measured width at the top
        // edge, so it overlays the top of the text area rather than taking space from it.
        final int h = mDividedLine.getIntrinsicHeight();
        mDividedLine.setBounds(0, 0, w, h);
        mDividedLine.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LeUI.layoutChildAbsoluteCenter(this, mTextView, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // A height spec of 0 is UNSPECIFIED, so the text view takes its natural single-line height
        // and layout then centres it within mHeight.
        mTextView.measure(widthMeasureSpec, 0);
        setMeasuredDimension(widthSize, mHeight);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();

        applyTheme();
    }

    /**
     * Reads the free bytes and builds the label on the calling thread, then posts the setText so
     * the text view is only touched from the UI thread. If the query or formatting throws, the
     * posted action hides the bar with GONE instead of showing a stale or empty value.
     */
    public void updateAvailSpace() {
        try {
            final long availSize = StorageManager.getAvailableBytesInFileSystemAtGivenRoot(Environment
                    .getExternalStorageDirectory());
            // The localized label is joined directly to the formatted size, so any spacing between
            // them has to be in the string resource.
            final String spaceString = this.getResources().getString(R.string.download_avail_space)
                    + LeStringUtil.formatFileSize(availSize);

            post(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    mTextView.setText(spaceString);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            post(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    setVisibility(GONE);
                }
            });
        }
    }
}
