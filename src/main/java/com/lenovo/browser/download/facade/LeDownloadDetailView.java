/*
 * A full-page detail screen for one DownloadInfo record. A title bar with a back action sits above
 * a scroll view holding an inner panel that lists name, size, date, path and URL as label/value
 * rows. When the file can't be opened, the panel also shows a deleted-file notice above those
 * rows. The record must be assigned before initViews, because building the inner panel reads it
 * straight away to fill every text and to probe the file. The back action removes this view from
 * the container given through setParent; with no container it asks LeControlCenter to leave full
 * screen instead. mPaddingLeft, set from the theme, insets the scroll view on both sides.
 */
package com.lenovo.browser.download.facade;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeScrollView;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeViewGroup;
import com.lenovo.browser.core.utils.LeStringUtil;
import com.lenovo.browser.download.DownloadInfo;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.framework.ui.LePaddingFrameTitlebar;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LeDownloadDetailView extends LeFrameViewGroup {
    private LePaddingFrameTitlebar mTitleBar;
    private DownloadInfo mItemModel;
    private LeScrollView mScrollView;
    private DetailContentView mDetailContentView;
    private ViewGroup mParent;
    private int mPaddingLeft;

    public LeDownloadDetailView(Context context, DownloadInfo itemModel) {
        super(context);
        this.mItemModel = itemModel;
        initViews();
        applyTheme();
    }

    private void applyTheme() {
        // On a theme change the superclass hook runs from onThemeChanged and again here, and
        // mPaddingLeft and the background are then refreshed for the current dark or light theme.
        super.onThemeChanged();

        mPaddingLeft = LeDimen.getPadding(4);

        if (LeThemeManager.getInstance().isDarkTheme()) {
            setBackgroundResource(R.drawable.bg_drawer_featureview_dark);
        } else {
            setBackgroundResource(R.drawable.bg_drawer_featureview);
        }
    }

    /**
     * Probes the download in two ways and reports it present if either works: opening the media
     * provider URI read-only through the ContentResolver, or opening the stored file path with a
     * FileInputStream. Each handle is closed straight away, and any exception in a probe,
     * including a parse or open failure, counts as not found for that probe only.
     */
    private boolean checkFileExist() {
        boolean isContentProvierExist = false;
        try {
            Uri uri = Uri.parse(mItemModel.mMediaProviderUri);
            ContentResolver cr = this.getContext().getContentResolver();
            ParcelFileDescriptor fd = cr.openFileDescriptor(uri, "r");
            fd.close();
            isContentProvierExist = true;
        } catch (Exception e) {
            isContentProvierExist = false;
        }

        boolean isFileExist = false;
        try {
            File file = new File(mItemModel.getFilename());
            new FileInputStream(file).close();
            isFileExist = true;
        } catch (Exception e1) {
            isFileExist = false;
        }

        return isContentProvierExist || isFileExist;
    }

    private void initViews() {
        mTitleBar = new LePaddingFrameTitlebar(getContext(), this.getResources().getString(R.string.download_detail));
        mTitleBar.setBackAction(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                // A detail view opened from the download list has been given that list's container
                // and takes itself out of it. A view with no container is treated as full screen.
                if (mParent != null) {
                    mParent.removeView(LeDownloadDetailView.this);
                } else {
                    LeControlCenter.getInstance().backFullScreenAndHideInput();
                }
            }
        });

        mScrollView = new LeScrollView(getContext());
        mDetailContentView = new DetailContentView(this.getContext());
        mScrollView.addView(mDetailContentView);
        
        addView(mTitleBar);
        addView(mScrollView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The title bar sits at the origin, and the scroll view starts directly below it, shifted
        // right by mPaddingLeft.
        LeUI.layoutViewAtPos(mTitleBar, 0, 0);

        int contentViewPaddingLeft = mPaddingLeft;
        int contentViewPaddingTop = 0 + mTitleBar.getMeasuredHeight();

        LeUI.layoutViewAtPos(mScrollView, contentViewPaddingLeft, contentViewPaddingTop);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // This view takes the whole size offered by the parent, whatever the mode of the spec.
        setMeasuredDimension(widthSize, heightSize);

        // A height spec of 0 is UNSPECIFIED, so the title bar chooses its own height; the scroll
        // view below depends on that height.
        mTitleBar.measure(widthMeasureSpec, 0);

        // mPaddingLeft is removed on both sides, and onLayout places the scroll view at x =
        // mPaddingLeft, so the margins match. For example, width 1080 and padding 24 give a 1032
        // px content width.
        int contentViewWidthSize = widthSize - mPaddingLeft * 2;
        int contentViewHeightSize = getMeasuredHeight() - mTitleBar.getMeasuredHeight();

        // The scroll view is forced to exactly the remaining area below the title bar, so its
        // child can be taller and scroll inside it.
        LeUI.measureExactly(mScrollView, contentViewWidthSize, contentViewHeightSize);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();

        applyTheme();
    }

    /**
     * Inner panel that stacks the optional deleted-file notice and five label/value rows. It reads
     * mItemModel and calls checkFileExist of the enclosing view while it is being built. Labels
     * take their natural width, and each value fills the rest of the row; onMeasure and onLayout
     * must use the same widths and paddings.
     */
    private class DetailContentView extends LeViewGroup {
        private int mTextSize;
        private int mTextColor;
        private int mFileNotFountTextColor;
        private int mFileNotFountTextSize;
        /**
         * firstPaddingTop is the space above the first row, paddingTop is the gap after each row,
         * and paddingLeft is the gap between a label and its value. All three are reloaded from
         * the theme in applyTheme.
         */
        private int firstPaddingTop;
        private int paddingTop;
        private int paddingLeft;
        private TextView mFileNotFountTextView;

        private TextView mNameTagTextView;
        private TextView mSizeTagTextView;
        private TextView mDateTagTextView;
        private TextView mPathTagTextView;
        private TextView mUrlTagTextView;

        private TextView mNameTextView;
        private TextView mSizeTextView;
        private TextView mDateTextView;
        private TextView mPathTextView;
        private TextView mUrlTextView;

        public DetailContentView(Context context) {
            super(context);
            // initViews has to run first because applyTheme styles every text view it creates.
            initViews();
            applyTheme();
        }

        private void applyTheme() {
            firstPaddingTop = LeDimen.getPadding(5);
            paddingTop = LeDimen.getPadding(3);
            paddingLeft = LeDimen.getPadding(3);

            mTextSize = LeDimen.getTextSize(3);

            mTextColor = LeTheme.getColor("DownloadDetailView_DetailContentView_TextColor");

            // In the night theme the themed detail colour is replaced by the white colour resource
            // for all labels and values; the notice keeps its own colour.
            if (LeThemeManager.getInstance().isNightTheme()) {
                Context c=getContext();
                Resources res = c.getResources();
                mTextColor = res.getColor(R.color.white);
            }

            mFileNotFountTextSize = LeDimen.getTextSize(1);
            mFileNotFountTextColor = LeTheme
                    .getColor("DownloadDetailView_DetailContentView_TextColor_Deleted_File");

            mFileNotFountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFileNotFountTextSize);
            mFileNotFountTextView.setTextColor(mFileNotFountTextColor);

            mNameTagTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mNameTagTextView.setTextColor(mTextColor);

            mSizeTagTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mSizeTagTextView.setTextColor(mTextColor);

            mDateTagTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mDateTagTextView.setTextColor(mTextColor);

            mPathTagTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mPathTagTextView.setTextColor(mTextColor);

            mUrlTagTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mUrlTagTextView.setTextColor(mTextColor);

            mNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mNameTextView.setTextColor(mTextColor);

            mSizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mSizeTextView.setTextColor(mTextColor);

            mDateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mDateTextView.setTextColor(mTextColor);

            mPathTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mPathTextView.setTextColor(mTextColor);

            mUrlTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mUrlTextView.setTextColor(mTextColor);
        }

        private void initViews() {
            mFileNotFountTextView = new TextView(getContext());
            mFileNotFountTextView.setText(this.getResources().getString(R.string.download_detail_file_deleted));
            // The notice shows only when both probes fail and mTotalBytes isn't -1. A record with
            // mTotalBytes of -1 never shows it and also gets an empty size value below.
            if (!checkFileExist() && mItemModel.mTotalBytes != -1L) {
                mFileNotFountTextView.setVisibility(View.VISIBLE);
            } else {
                mFileNotFountTextView.setVisibility(View.GONE);
            }

            mNameTagTextView = new TextView(getContext());
            mNameTagTextView.setText(this.getResources().getString(R.string.download_detail_name));

            mSizeTagTextView = new TextView(getContext());
            mSizeTagTextView.setText(this.getResources().getString(R.string.download_detail_size));

            mDateTagTextView = new TextView(getContext());
            mDateTagTextView.setText(this.getResources().getString(R.string.download_detail_date));

            mPathTagTextView = new TextView(getContext());
            mPathTagTextView.setText(this.getResources().getString(R.string.download_detail_path));

            mUrlTagTextView = new TextView(getContext());
            mUrlTagTextView.setText(this.getResources().getString(R.string.download_detail_url));

            String title = mItemModel.mTitle;

            // A null or empty title falls back to the download URI, so the name row is never left
            // blank for that reason.
            if (title == null || title.isEmpty()) {
                title = mItemModel.mUri;
            }

            mNameTextView = new TextView(getContext());
            mNameTextView.setText(title);

            String fileLengthShow = "";
            if (mItemModel.mTotalBytes != -1L) {
                fileLengthShow = LeStringUtil.formatFileSize(mItemModel.mTotalBytes);
            }
            mSizeTextView = new TextView(getContext());
            mSizeTextView.setText(fileLengthShow);

            mDateTextView = new TextView(getContext());
            // mLastMod is passed to Date as milliseconds since the epoch and shown as
            // year-month-day in the default locale. A new formatter is built on each call, so
            // nothing is shared between calls.
            mDateTextView.setText(timeStampToString(mItemModel.mLastMod));

            mPathTextView = new TextView(getContext());
            mPathTextView.setText(mItemModel.getFilename());
            // Path and URL can be long, so they are held to two lines and cut with a trailing
            // ellipsis; their measured height is two lines.
            mPathTextView.setLines(2);
            mPathTextView.setEllipsize(TextUtils.TruncateAt.END);

            mUrlTextView = new TextView(getContext());
            mUrlTextView.setText(mItemModel.mUri);
            mUrlTextView.setLines(2);
            mUrlTextView.setEllipsize(TextUtils.TruncateAt.END);

            this.addView(mFileNotFountTextView);
            this.addView(mNameTagTextView);
            this.addView(mSizeTagTextView);
            this.addView(mDateTagTextView);
            this.addView(mPathTagTextView);
            this.addView(mUrlTagTextView);
            this.addView(mNameTextView);
            this.addView(mSizeTextView);
            this.addView(mDateTextView);
            this.addView(mPathTextView);
            this.addView(mUrlTextView);
        }

        private String timeStampToString(long timestamp) {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd", Locale.getDefault());
            return format.format(new Date(timestamp));
        }

        @SuppressWarnings("unused")
        private void update(String title, String filename) {
            mNameTextView.setText(title);
            mPathTextView.setText(filename);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Rows are placed top to bottom starting at firstPaddingTop. The notice is skipped
            // when GONE, so the first row moves up into its place.
            int layoutTop = firstPaddingTop;

            if (mFileNotFountTextView.getVisibility() != View.GONE) {
                LeUI.layoutViewAtPos(mFileNotFountTextView, 0, layoutTop);
                layoutTop += mFileNotFountTextView.getMeasuredHeight() + paddingTop;
            }

            LeUI.layoutViewAtPos(mNameTagTextView, 0, layoutTop);
            // A value starts right after its label plus paddingLeft; for example, a 120 px label
            // with 16 px padding puts the value at x = 136.
            int nameLayoutLeft = 0 + mNameTagTextView.getMeasuredWidth() + paddingLeft;
            LeUI.layoutViewAtPos(mNameTextView, nameLayoutLeft, layoutTop);
            // Each row advances by the taller of its label and value, so a two-line path or URL
            // pushes the next row down.
            layoutTop += Math.max(mNameTagTextView.getMeasuredHeight(), mNameTextView.getMeasuredHeight())
                    + paddingTop;

            LeUI.layoutViewAtPos(mSizeTagTextView, 0, layoutTop);
            int sizeLayoutLeft = 0 + mSizeTagTextView.getMeasuredWidth() + paddingLeft;
            LeUI.layoutViewAtPos(mSizeTextView, sizeLayoutLeft, layoutTop);
            layoutTop += Math.max(mSizeTagTextView.getMeasuredHeight(), mSizeTextView.getMeasuredHeight())
                    + paddingTop;

            LeUI.layoutViewAtPos(mDateTagTextView, 0, layoutTop);
            int dateLayoutLeft = 0 + mDateTagTextView.getMeasuredWidth() + paddingLeft;
            LeUI.layoutViewAtPos(mDateTextView, dateLayoutLeft, layoutTop);
            layoutTop += Math.max(mDateTagTextView.getMeasuredHeight(), mDateTextView.getMeasuredHeight())
                    + paddingTop;

            LeUI.layoutViewAtPos(mPathTagTextView, 0, layoutTop);
            int pathLayoutLeft = 0 + mPathTagTextView.getMeasuredWidth() + paddingLeft;
            LeUI.layoutViewAtPos(mPathTextView, pathLayoutLeft, layoutTop);
            layoutTop += Math.max(mPathTagTextView.getMeasuredHeight(), mPathTextView.getMeasuredHeight())
                    + paddingTop;

            LeUI.layoutViewAtPos(mUrlTagTextView, 0, layoutTop);
            int urlLayoutLeft = 0 + mUrlTagTextView.getMeasuredWidth() + paddingLeft;
            // After the last row no further advance is needed; the height that remains below it
            // comes from onMeasure.
            LeUI.layoutViewAtPos(mUrlTextView, urlLayoutLeft, layoutTop);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);

            // The notice gets the full width spec and an UNSPECIFIED height, so it can wrap to as
            // many lines as it needs.
            mFileNotFountTextView.measure(widthMeasureSpec, 0);
            // Specs of 0 are UNSPECIFIED, so each label reports its natural width. That width is
            // needed before the value beside it can be measured.
            mNameTagTextView.measure(0, 0);
            // Each value gets an EXACTLY width of the panel width minus its label and paddingLeft,
            // which is the same offset onLayout uses. For example, 1032 - 120 - 16 gives 896.
            mNameTextView.measure(MeasureSpec.makeMeasureSpec(widthSize - mNameTagTextView.getMeasuredWidth()
                    - paddingLeft,
                    MeasureSpec.EXACTLY), 0);
            mSizeTagTextView.measure(0, 0);
            mSizeTextView.measure(MeasureSpec.makeMeasureSpec(widthSize - mSizeTagTextView.getMeasuredWidth()
                    - paddingLeft,
                    MeasureSpec.EXACTLY), 0);
            mDateTagTextView.measure(0, 0);
            mDateTextView.measure(MeasureSpec.makeMeasureSpec(widthSize - mDateTagTextView.getMeasuredWidth()
                    - paddingLeft,
                    MeasureSpec.EXACTLY), 0);
            mPathTagTextView.measure(0, 0);
            mPathTextView.measure(MeasureSpec.makeMeasureSpec(widthSize - mPathTagTextView.getMeasuredWidth()
                    - paddingLeft,
                    MeasureSpec.EXACTLY), 0);
            mUrlTagTextView.measure(0, 0);
            mUrlTextView.measure(MeasureSpec.makeMeasureSpec(widthSize - mUrlTagTextView.getMeasuredWidth()
                    - paddingLeft,
                    MeasureSpec.EXACTLY), 0);

            // The total height sums firstPaddingTop, the notice and one gap when it is visible,
            // then each value height with a gap after it. For example, with no notice,
            // firstPaddingTop 30, gaps of 12 and value heights 40, 40, 40, 80, 80, the total is
            // 370.
            int heightSize = 0;
            // Only VISIBLE and GONE are ever set on the notice, so this test agrees with the GONE
            // test in onLayout.
            if (mFileNotFountTextView.getVisibility() == View.VISIBLE) {
                heightSize = firstPaddingTop + mFileNotFountTextView.getMeasuredHeight() + heightSize + paddingTop
                        + mNameTextView.getMeasuredHeight();
            } else {
                heightSize = firstPaddingTop + mNameTextView.getMeasuredHeight() + heightSize;
            }
            heightSize += paddingTop + mSizeTextView.getMeasuredHeight();
            heightSize += paddingTop + mDateTextView.getMeasuredHeight();
            heightSize += paddingTop + mPathTextView.getMeasuredHeight();
            heightSize += paddingTop + mUrlTextView.getMeasuredHeight();
            // The trailing gap leaves space below the URL row at the bottom of the scroll.
            heightSize += paddingTop;

            setMeasuredDimension(widthSize, heightSize);
        }

        @Override
        public void onThemeChanged() {
            super.onThemeChanged();

            applyTheme();
        }

    }

    /**
     * The container that the back action removes this view from; the download list sets it before
     * adding the view.
     */
    public void setParent(ViewGroup parent) {
        this.mParent = parent;
    }

}
