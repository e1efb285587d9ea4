/*
 * A download list whose rows are LeDownloadItemView instances bound to DownloadInfo entries from
 * the model. Until LeDownloadManager.sDataLoaded is true it paints a placeholder image with a
 * loading caption; once loaded, it paints the same image with a no-records caption only if the
 * model is empty. setParent supplies the container that receives detail views opened from a row;
 * while it is null, those clicks add nothing. A theme change only restyles the caption paint,
 * while the image tint is chosen at each draw from the current theme.
 */
package com.lenovo.browser.download.facade;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeListView;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeBitmapUtil;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.download.DownloadInfo;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;

public class LeDownloadContentView extends LeListView {
    /**
     * Top offsets for the placeholder image in portrait and landscape, passed through
     * LeUI.getDensityDimen in initResources before use in onDraw.
     */
    public final static int UI_NO_RECORD_BITMAP_PADDING = 111;
    public final static int UI_NO_RECORD_BITMAP_PADDING_LANDSCAPE = 60;
    private Bitmap mNoRecordBitmap;
    private String mNoRecordText;
    private String mLoadingText;
    private int mNoRecordTopPadding;
    private int mNoRecordTopPaddingLandScape;
    private ViewGroup mParent;
    /**
     * Paint whose colour filter turns the placeholder image white; used only when the dark theme
     * is active.
     */
    private Paint mWhitePaint;
    private Paint mTextPaint;

    public LeDownloadContentView(Context context,
            LeListViewModel<DownloadInfo> model) {
        super(context, model);

        setTag("download_list_view");
        setWillNotDraw(false);
        initResources();
        // applyTheme sets size and colour on mTextPaint, so initResources must have created it
        // first.
        applyTheme();
    }

    private void applyTheme() {
        mTextPaint.setTextSize(LeDimen.getTextSize(2));
        mTextPaint.setColor(LeTheme.getColor("AvailSpaceView_TextColor"));
    }

    private void initResources() {
        mNoRecordBitmap = LeBitmapUtil.getBitmap(getContext(), R.drawable.download_no_record);
        mNoRecordText = this.getResources().getString(R.string.download_no_record);

        mNoRecordTopPadding = LeUI.getDensityDimen(this.getContext(), UI_NO_RECORD_BITMAP_PADDING);
        mNoRecordTopPaddingLandScape = LeUI.getDensityDimen(this.getContext(),
                UI_NO_RECORD_BITMAP_PADDING_LANDSCAPE);

        mWhitePaint = new Paint();
        mWhitePaint.setColorFilter(LeColorUtil.createColorFilterByColor(Color.WHITE));

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);

        mLoadingText = this.getResources().getString(R.string.download_loading_data);
    }

    private boolean isLandscape() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected View getListItem(int index, View view) {
        // A non-null view is a recycled row and already has its detail listener. Only a newly
        // created row gets one, so each row holds exactly one listener.
        LeDownloadItemView itemView = (LeDownloadItemView) view;
        if (itemView == null) {
            itemView = new LeDownloadItemView(getContext());
            itemView.setDetailListener(new LeDownloadItemView.LeDownloadItemDetailListener() {

                @Override
                public void click(LeDownloadDetailView v) {
                    // The detail view gets the same container so its back action can remove it
                    // from there. Then it is added on top and a layout pass is requested.
                    if (mParent != null && v != null) {
                        v.setParent(mParent);
                        mParent.addView(v);
                        mParent.requestLayout();
                    }
                }

            });
        }
        // Binding happens on every call because a recycled row may still show the record it had at
        // a previous index.
        itemView.setItemModel((DownloadInfo) mModel.get(index));
        return itemView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        boolean dataLoadedAndEmpty = false;
        // Before loading finishes the caption says the data is loading; afterwards it says there
        // are no records.
        String text = LeDownloadManager.sDataLoaded ? mNoRecordText : mLoadingText;
        if (LeDownloadManager.sDataLoaded) {
            if (mModel.getSize() == 0) {
                dataLoadedAndEmpty = true;
            }
        }
        // The placeholder is drawn in two cases: data not loaded yet, or data loaded with a model
        // size of 0. Once rows exist, only the list itself is drawn.
        if (!LeDownloadManager.sDataLoaded || dataLoadedAndEmpty) {

            int bitmapTopPadding = 0;
            if (isLandscape()) {
                bitmapTopPadding = mNoRecordTopPaddingLandScape;
            } else {
                bitmapTopPadding = mNoRecordTopPadding;
            }
            // Centres the image horizontally; for example, a 1080 px canvas and a 300 px image
            // give left = 390.
            int left = (canvas.getWidth() - mNoRecordBitmap.getWidth()) / 2;
            int top = bitmapTopPadding;
            // textTop is the text baseline, one text size below the image's bottom. For example,
            // top 200, image height 300 and text size 40 put the baseline at 540.
            int textTop = top + mNoRecordBitmap.getHeight() + (int) mTextPaint.getTextSize();

            // The caption is centred the same way, using its measured width in the current paint.
            int textLeft = (canvas.getWidth() - (int) mTextPaint.measureText(text)) / 2;
            if (LeThemeManager.getInstance().isDarkTheme()) {
                canvas.drawBitmap(mNoRecordBitmap, left, top, mWhitePaint);
            } else {
                canvas.drawBitmap(mNoRecordBitmap, left, top, LeThemeOldApi.getIconPaint());
            }
            canvas.drawText(text, textLeft, textTop, mTextPaint);
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();

        applyTheme();
    }

    public void setParent(ViewGroup parent) {
        this.mParent = parent;
    }
}
