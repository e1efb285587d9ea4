/*
 * Draws one row of a suggestion list and handles its buttons and arrow keys. The model's type
 * string picks the row's form. App-download rows are taller and show a remote app icon, the title,
 * a formatted size and an open/download text button. Other rows are single-line height and show a
 * themed type icon, the title and a URL line with the matched key highlighted, plus an icon
 * button. setItemModel is the reuse entry point: it swaps the model, rebuilds the buttons and icon
 * loading when the type or title differs, then rebuilds the URL layout from the measured width and
 * redraws.
 */
package com.lenovo.browser.titlebar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.net.LeRemoteImageLoader;
import com.lenovo.browser.core.ui.LeIconButton;
import com.lenovo.browser.core.ui.LeTextButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeBitmapUtil;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.download.facade.LeDownloadManager;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

public class LeSuggestListItem extends LeFrameViewGroup implements LeRemoteImageLoader.LeRemoteImageLoaderListener,
        View.OnClickListener {

    /**
     * Sizes in density-independent units; each is converted to pixels with LeUI.getDensityDimen
     * before use, so at density 2 the 32 here becomes 64 px.
     */
    private static final int UI_PADDING_TOP = 1;
    private static final int UI_URL_PADDING_TOP = 31;
    private static final int UI_ICON_PADDING_LEFT = 26;
    private static final int UI_ICON_PADDING = 16;
    private static final int UI_ICON_WIDTH = 32;
    private static final int UI_DOWNLOAD_ICON_WIDTH = 32;
    private static final int UI_TITLE_PADDING_X = 12;
    private static final int UI_TITLE_PADDING_TOP = 9;
    private static final int UI_BUTTON_HEIGHT = 30;
    /**
     * Used both as the fixed width LeOperateButton measures itself to and, through mButtonWidth,
     * as the space reserved on the right when sizing text.
     */
    private static final int UI_BUTTON_WIDTH = 54;

    /**
     * Replaced by setItemModel; the type checks in measure, layout and draw all read it, so the
     * row's form follows the latest model.
     */
    protected LeSuggestListItemModel mItemModel;
    private TextPaint mUrlTextPaint;
    private Drawable mBookmarkIcon;
    private Drawable mNaviIcon;
    protected Drawable mInputUrlIcon;
    private Drawable mHistoryIcon;
    protected Drawable mSearchIcon;
    protected Drawable mDivideLine;

    private Drawable mBgDrawable;
    private Bitmap mIcon;
    private LeRemoteImageLoader mImageLoader;
    private Drawable mDefaultIcon;

    /**
     * One span instance shared across rebuilds; each initUrlLayout attaches it to a fresh
     * SpannableString.
     */
    private ForegroundColorSpan mForegroundColorSpan;
    protected Spannable mUrlSpannable;
    /**
     * Built only in initUrlLayout and drawn by onDrawOtherItem, so non-app rows need setItemModel
     * to have run before they are drawn.
     */
    private StaticLayout mUrlLayout;

    protected LeIconButton mUpToScreenButton;
    protected LeOperateButton mTextButton;
    /**
     * mItemHeight is the row height for download rows, mHeight the single-line height for every
     * other row.
     */
    private int mItemHeight;
    private int mHeight;
    private Paint mIconPaint;
    private int mPaddingTop;
    protected int mTitlePaddingX;
    protected int mIconWidth;
    protected int mIconPadding;
    protected int mIconPaddingLeft;
    private int mAppIconWidth;
    /**
     * Filled in onThemeChanged and zero until then, which is why the constructor calls
     * onThemeChanged last.
     */
    private int mButtonWidth;
    /**
     * Width left for the title and URL text, computed in initUrlLayout and reused by
     * onDrawOtherItem and onDrawSearchItem.
     */
    protected int mTextWidth;

    /**
     * Order matters: initViews and setImageLoader read mItemModel, and onThemeChanged touches
     * mTextButton, mUpToScreenButton and mIconPaint, so it must follow initResources and
     * initViews. setWillNotDraw(false) is needed so this ViewGroup's onDraw runs at all.
     */
    public LeSuggestListItem(Context context, LeSuggestListItemModel itemModel) {
        super(context);
        mItemModel = itemModel;
        setWillNotDraw(false);
        initResources();
        initViews();
        setImageLoader();

        setFocusable(true);
        onThemeChanged();
    }

    /**
     * Only key-down events for left and right are consumed. Left returns focus to the row itself.
     * Right moves focus to whichever button this row shows: the text button for download rows, the
     * icon button otherwise.
     */
    private boolean executeKeyEvent(KeyEvent actionEvent) {
        switch (actionEvent.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (actionEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        requestFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (isDownloadItem()) {
                            mTextButton.requestFocus();
                        } else {
                            mUpToScreenButton.requestFocus();
                        }
                        return true;
                }
                break;
        }
        return false;
    }

    /**
     * The search and input-URL icons set here are replaced by theme-specific variants when
     * onThemeChanged runs.
     */
    private void initResources() {
        mForegroundColorSpan = new ForegroundColorSpan(LeThemeOldApi.getSelectColor());

        mUrlTextPaint = new TextPaint();
        mUrlTextPaint.setAntiAlias(true);
        mUrlTextPaint.setTextSize(LeDimen.getSubTextSize());
        mUrlTextPaint.setColor(LeThemeOldApi.getSubTextColor());

        mItemHeight = LeDimen.getListItemHeight();
        mHeight = LeDimen.getListItemSingleLineHeight();

        mPaddingTop = LeUI.getDensityDimen(getContext(), UI_PADDING_TOP);
        mTitlePaddingX = LeUI.getDensityDimen(getContext(), UI_TITLE_PADDING_X);
        mIconWidth = LeUI.getDensityDimen(getContext(), UI_ICON_WIDTH);
        mIconPadding = LeUI.getDensityDimen(getContext(), UI_ICON_PADDING);
        mIconPaddingLeft = LeUI.getDensityDimen(getContext(), UI_ICON_PADDING_LEFT);
        mAppIconWidth = LeUI.getDensityDimen(getContext(), UI_DOWNLOAD_ICON_WIDTH);

        mBookmarkIcon = LeTheme.getDrawable("suggest_bookmark_icon");
        mNaviIcon = LeTheme.getDrawable("suggest_web_icon");
        mSearchIcon = getResources().getDrawable(R.drawable.suggest_search_icon);
        mInputUrlIcon = getResources().getDrawable(R.drawable.suggest_web_list_icon);
        mDefaultIcon = LeTheme.getDrawable("suggest_search_app_default_icon");
        mIconPaint = new Paint();
    }

    /**
     * Example at density 2 with a 720 px measured width: 720 - 64 icon - 24 title padding - 2 × 32
     * icon padding - 108 button = 460 px of text width. Before the first measure the measured
     * width is 0, so the result comes out negative.
     */
    private void initUrlLayout() {
        mTextWidth = getMeasuredWidth() - mIconWidth - mTitlePaddingX
                - mIconPadding * 2 - mButtonWidth;

        String mstrUrl = LeTextUtil.getTruncateEndString(
                mItemModel.getDisplayUrl(), mUrlTextPaint, mTextWidth);

        mUrlSpannable = new SpannableString(mstrUrl);
        // The highlight is applied only when the model matched on the URL, the key is non-empty
        // and the match end fits inside the truncated string. With a match at 4..9 and a truncated
        // string of length 8, nothing is highlighted. This guard keeps setSpan from being given an
        // end past the text, which it rejects with an exception.
        if (mItemModel.matchUrl && mItemModel.getKey().length() > 0
                && mItemModel.getKeyEndPos() <= mstrUrl.length()) {
            mUrlSpannable.setSpan(mForegroundColorSpan, mItemModel.getKeyStartPos(),
                    mItemModel.getKeyEndPos(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The layout shares mUrlTextPaint, so colour changes made through getPaint() in
        // onDrawOtherItem carry over to later draws.
        mUrlLayout = new StaticLayout(mUrlSpannable, mUrlTextPaint, getWidth(),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    /**
     * Both buttons are always created, even though only one is attached, so refreshItem can swap
     * them later without re-creating either. The text button starts in download style (last
     * constructor argument true).
     */
    private void initViews() {
        mUpToScreenButton = new LeIconButton(getContext());
        mTextButton = new LeOperateButton(getContext(), "",
                UI_BUTTON_WIDTH, UI_BUTTON_HEIGHT, true);

        if (isDownloadItem()) {
            if (isInstall()) {
                mTextButton.setText(R.string.download_open);
            } else {
                mTextButton.setText(R.string.to_download);
            }

            mTextButton.setOnClickListener(this);
            addView(mTextButton);
        } else if (isLiterAppItem()) {
            mTextButton.setIsDownload(false);
            mTextButton.setText(R.string.download_qappopen);

            mTextButton.setOnClickListener(this);
            addView(mTextButton);
        } else {
            mUpToScreenButton.setOnClickListener(this);
            addView(mUpToScreenButton);
        }
    }

    /**
     * Comparing from the constant side makes a null type return false instead of throwing.
     */
    private boolean isDownloadItem() {
        if ("AppDownload".equals(mItemModel.getType())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * getVersionCode is parsed with Integer.valueOf, so it must be a decimal integer string or a
     * NumberFormatException propagates to the caller.
     */
    private boolean isInstall() {
        return mItemModel != null &&
                LeAndroidUtils.isInstalled(mItemModel.getPackageName(),
                        Integer.valueOf(mItemModel.getVersionCode()));
    }

    /**
     * This compares String contents, and either the type or the title must differ. Only then
     * does setItemModel call refreshItem to swap the buttons and restart icon loading.
     */
    private boolean isItemChanged(LeSuggestListItemModel itemModel) {
        return !TextUtils.equals(itemModel.getType(), mItemModel.getType())
                || !TextUtils.equals(itemModel.getTitle(), mItemModel.getTitle());
    }

    /**
     * The icon's top comes from the default icon's intrinsic height plus mPaddingTop, even when a
     * loaded bitmap is drawn. The bitmap is scaled into an mIconWidth square. deleteImage is
     * called once the bitmap is drawn, since the scaled copy is already held in mIcon.
     */
    private void onDrawDownloadItem(Canvas canvas) {
        Paint textPaint = LeThemeOldApi.getTextPaint();
        Paint subTextPaint = LeThemeOldApi.getSubTextPaint();

        int x = mIconPadding;
        int y = (getMeasuredHeight() - mDefaultIcon.getIntrinsicHeight()) / 2 + mPaddingTop;
        RectF dst = new RectF(x, y, x + mIconWidth, y + mIconWidth);
        if (mIcon != null) {
            canvas.drawBitmap(mIcon, null, dst, mIconPaint);
            mImageLoader.deleteImage();
        } else {
            LeUI.drawDrawable(canvas, mDefaultIcon, x, y);
        }

        if (mItemModel != null) {
            // The title baseline sits at half the row height and the size line one text size
            // lower. Example: with width 720, x = 64 + 24 + 32 = 120, and a 108 px button,
            // textWidth = 720 - 120 - 24 - 108 = 468.
            x = mIconWidth + mTitlePaddingX + mIconPadding;
            y = getMeasuredHeight() / 2;

            int textWidth = getMeasuredWidth() - x - mTitlePaddingX - mTextButton.getMeasuredWidth();
            String title = LeTextUtil.getTruncateEndString(mItemModel.getTitle(),
                    textPaint, textWidth);
            if (isFocused()) {
                canvas.drawText(title, x, y, LeThemeOldApi.getTextFocusPaint());
            } else {
                canvas.drawText(title, x, y, textPaint);
            }

            y = y + (int) textPaint.getTextSize();

            // formatFileSize turns the raw byte count into a short locale-formatted string with a
            // unit before it is truncated to the same width as the title.
            String size = Formatter.formatFileSize(getContext(), mItemModel.getAppSize());
            size =  LeTextUtil.getTruncateEndString(size,
                    LeThemeOldApi.getTextPaint(), textWidth);
            if (isFocused()) {
                canvas.drawText(size, x, y, LeThemeOldApi.getSubTextFocusPaint());
            } else {
                canvas.drawText(size, x, y, subTextPaint);
            }
        }
    }

    /**
     * Same icon and title layout as download rows; the second line shows the display URL instead
     * of a file size.
     */
    private void onDrawLiterAppItem(Canvas canvas) {
        Paint textPaint = LeThemeOldApi.getTextPaint();
        Paint subTextPaint = LeThemeOldApi.getSubTextPaint();

        int x = mIconPadding;
        int y = (getMeasuredHeight() - mDefaultIcon.getIntrinsicHeight()) / 2 + mPaddingTop;
        RectF dst = new RectF(x, y, x + mIconWidth, y + mIconWidth);
        if (mIcon != null) {
            canvas.drawBitmap(mIcon, null, dst, mIconPaint);
            mImageLoader.deleteImage();
        } else {
            LeUI.drawDrawable(canvas, mDefaultIcon, x, y);
        }

        if (mItemModel != null) {
            x = mIconWidth + mTitlePaddingX + mIconPadding;
            y = getMeasuredHeight() / 2;

            int textWidth = getMeasuredWidth() - x - mTitlePaddingX - mTextButton.getMeasuredWidth();
            String title = LeTextUtil.getTruncateEndString(mItemModel.getTitle(), textPaint, textWidth);
            if (isFocused()) {
                canvas.drawText(title, x, y, LeThemeOldApi.getTextFocusPaint());
            } else {
                canvas.drawText(title, x, y, textPaint);
            }

            y = y + (int) textPaint.getTextSize();

            String displayUrl = LeTextUtil.getTruncateEndString(mItemModel.getDisplayUrl(),
                    LeThemeOldApi.getTextPaint(), textWidth);
            if (isFocused()) {
                canvas.drawText(displayUrl, x, y, LeThemeOldApi.getSubTextFocusPaint());
            } else {
                canvas.drawText(displayUrl, x, y, subTextPaint);
            }
        }
    }

    /**
     * The icon is drawn at mIconPaddingLeft and centred vertically. The title baseline is 9 dp
     * plus the text size. The URL layout is drawn at 31 dp from the top, inside save/restore so
     * the translate does not leak into the divider drawn afterwards.
     */
    private void onDrawOtherItem(Canvas canvas, Drawable drawable) {
        if (isPressed()) {
            LeThemeOldApi.getIconPressPaint();
        } else if (isFocused()) {
            LeThemeOldApi.getIconFocusPaint();
        } else {
            LeThemeOldApi.getIconPaint().setColorFilter(LeColorUtil.createColorFilterByColor(LeTheme.getColor("common_suggest_icon")));
        }

        LeUI.drawDrawable(canvas, drawable, mIconPaddingLeft,
                (getMeasuredHeight() - drawable.getIntrinsicHeight()) / 2);
        int x = mIconWidth + mTitlePaddingX + mIconPadding;
        int y = (int) (LeUI.getDensityDimen(getContext(), UI_TITLE_PADDING_TOP) +
                LeThemeOldApi.getTextPaint().getTextSize());
        String title = LeTextUtil.getTruncateEndString(mItemModel.getTitle(),
                LeThemeOldApi.getTextPaint(), mTextWidth);
        if (isFocused()) {
            canvas.drawText(title, x, y, LeThemeOldApi.getTextFocusPaint());
        } else {
            canvas.drawText(title, x, y, LeThemeOldApi.getTextPaint());
        }

        x = mIconWidth + mTitlePaddingX + mIconPadding;
        y = LeUI.getDensityDimen(getContext(), UI_URL_PADDING_TOP);
        canvas.save();
        canvas.translate(x, y);

        // Only the base paint colour changes with focus; the span set in initUrlLayout keeps the
        // matched key in the select colour either way.
        if (isFocused()) {
            mUrlLayout.getPaint().setColor(LeThemeOldApi.getFocusColor());
        } else {
            mUrlLayout.getPaint().setColor(LeThemeOldApi.getSubTextColor());
        }

        mUrlLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Clearing mIcon first is what lets setImageLoader start a fresh load for the new model.
     * Buttons are then swapped to match the type: app rows detach the icon button and attach the
     * text button if needed. Other rows reverse that only when the text button is still attached;
     * otherwise nothing changes.
     */
    private void refreshItem() {
        mIcon = null;
        setImageLoader();
        if (isDownloadItem() || isLiterAppItem()) {
            if (indexOfChild(mUpToScreenButton) >= 0) {
                removeView(mUpToScreenButton);
            }

            if (isDownloadItem()) {
                mTextButton.setIsDownload(true);

                if (isInstall()) {
                    mTextButton.setText(R.string.download_open);
                } else {
                    mTextButton.setText(R.string.to_download);
                }
            }

            if (isLiterAppItem()) {
                mTextButton.setIsDownload(false);
                mTextButton.setText(R.string.download_qappopen);
            }

            // The attachment check keeps the text button from being added twice, which a ViewGroup
            // would reject.
            if (indexOfChild(mTextButton) < 0) {
                mTextButton.setOnClickListener(this);
                addView(mTextButton);
            }
        } else if (indexOfChild(mTextButton) >= 0) {
            removeView(mTextButton);

            mUpToScreenButton.setOnClickListener(this);
            addView(mUpToScreenButton);
        }
    }

    /**
     * A loader is started only when no bitmap is held and the row is an app row. The
     * non-short-circuit | evaluates both checks, which has no effect on the result. Results arrive
     * through onCacheLoaded or onRemoteLoaded.
     */
    private void setImageLoader() {
        if (mIcon == null
                && (isDownloadItem() | isLiterAppItem())) {
            mImageLoader = new LeRemoteImageLoader(getContext(),
                    mItemModel.getIconDir(), mItemModel.formImageName(),
                    mItemModel.getAppIconUrl(), false);
            mImageLoader.setListener(this);
            mImageLoader.loadRemoteImage();
        }
    }

    /**
     * The dialog theme follows the night setting. The message and the positive action depend on
     * whether a store package is installed: if so, OK opens the store's app page through a VIEW
     * intent; if not, OK downloads the APK directly. Each path records its own statistic.
     */
    private void showQappDownloadDialog() {
        int alertTheme = LeThemeManager.getInstance().isNightTheme() ? 
                android.R.style.Theme_DeviceDefault_Dialog_Alert :
                    android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), alertTheme);

        builder.setTitle(R.string.common_prompt);

        final boolean leStore = LeAndroidUtils.isInstalled("com.lenovo.leos.appstore");
        if (leStore) {
            builder.setMessage(R.string.qapp_notice);
        } else {
            builder.setMessage(R.string.qapp_notice_download_lestore);
        }

        builder.setCancelable(true);

        builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (leStore) {
                    // If startActivity throws, for example when no activity handles the link, the
                    // exception is dropped and the statistic after it is not recorded.
                    try {
                        String leappUrl = "leapp://ptn/appinfo.do?packagename=com.lenovo.hyperengine&versioncode=-1&origin=17419";
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(leappUrl));
                        getContext().startActivity(intent);

                        LeStatisticsManager.trackEvent(
                                "quick_act_lestoredown",
                                "quick_app", null, 0);
                    } catch (Exception e) {
                    }
                } else {
                    LeDownloadManager.getInstance().downloadApk(
                            "https://appstore.example/ams/3.0/appdownaddress.do?dt=1&ty=2&pn=com.lenovo.hyperengine&cid=17419&tcid=17419&ic=0",
                            "\u5feb\u5e94\u7528\u63d2\u4ef6.apk", null, false, null);

                    LeStatisticsManager.trackEvent(
                            "quick_act_urldown",
                            "quick_app", null, 0);
                }
            }
        });
        builder.show();
    }

    /**
     * Launches an implicit intent carrying the target package and version as the "pn" and "vc"
     * extras. Any failure to start it is only logged.
     */
    private void startQappActivity(Context context, String targetPackage, String targetVersion) {
        Intent mQappIntent = new Intent();
        mQappIntent.addCategory(Intent.CATEGORY_DEFAULT);
        mQappIntent.setAction("com.lenovo.hyperengine.action.LAUNCH");
        mQappIntent.putExtra("INNER_TYPE", "runinstall");
        mQappIntent.putExtra("pn", targetPackage);
        mQappIntent.putExtra("vc", targetVersion);
        try {
            context.startActivity(mQappIntent);
        } catch (Exception e) {
            Log.i("Test", " startActivity e:" + e.toString());
        }
    }

    private boolean isLiterAppItem() {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event) || executeKeyEvent(event);
    }

    public LeSuggestListItemModel getItemModel() {
        return mItemModel;
    }

    /**
     * Scales the bitmap to an mAppIconWidth square and uses postInvalidate, which is legal from
     * any thread, to get the row redrawn with the new icon.
     */
    @Override
    public void onCacheLoaded(Bitmap bitmap) {
        mIcon = LeBitmapUtil.getSuitCoverBitmap(bitmap, mAppIconWidth, mAppIconWidth);
        postInvalidate();
    }

    @Override
    public void onCacheSaved(String url, Bitmap bitmap) {
    }

    /**
     * For the text button on a download row, an installed app is launched by package. Otherwise a
     * download starts with the download URL passed as both URL and referrer and the APK MIME type.
     * The full screen then closes, the input is hidden and the click is logged with the title.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(mTextButton)) {
            if (isLiterAppItem()) {
                if (TextUtils.isEmpty(LeUtils.checkQuickAppInstalled(getContext()))) {
                    showQappDownloadDialog();
                } else {
                    startQappActivity(getContext(),
                            mItemModel.getPackageName(), mItemModel.getVersionCode());
                    LeControlCenter.getInstance().backFullScreenAndHideInput();

                    ParamMap map = new ParamMap();
                    map.put(1,
                            "quick_param_title",
                            mItemModel.getTitle());

                    LeStatisticsManager.trackEvent(
                            "quick_act_run",
                            "quick_app", null, 0, map);
                }
            } else {
                if (isInstall() && mItemModel != null) {
                    LeAndroidUtils.lauchForPackage(mItemModel.getPackageName());
                } else {
                    mItemModel.getBizinfo();
                    String referInfo = mItemModel.getDownloadUrl();
                    LeDownloadManager.getInstance().download(
                            referInfo,
                            mItemModel.getTitle(),
                            "",
                            referInfo,
                            "application/vnd.android.package-archive",
                            Long.valueOf(mItemModel.getAppSize()),
                            "",
                            true);

                    LeControlCenter.getInstance().backFullScreenAndHideInput();

                    LeStatisticsManager.trackEvent(
                            "app_search_download",
                            "click",
                            mItemModel.getTitle(), 0);
                }
            }
        } else if (v.equals(mUpToScreenButton)) {

        }
    }

    /**
     * The type string picks the draw path, so getType must not return null here. The background
     * bounds stop above the divider's height. Types not listed draw only the divider.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // init bg drawable
        mBgDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight() - mDivideLine.getIntrinsicHeight());

        if (mItemModel != null) {
            if (mItemModel.getType().equals("SuggestUrl")) {
                onDrawOtherItem(canvas, mInputUrlIcon);
            } else if (mItemModel.getType().equals("Bookmark")) {
                onDrawOtherItem(canvas, mBookmarkIcon);
            } else if (mItemModel.getType().equals("InputUrl")) {
                onDrawOtherItem(canvas, mInputUrlIcon);
            } else if (mItemModel.getType().equals("History")) {
                onDrawOtherItem(canvas, mHistoryIcon);
            } else if (mItemModel.getType().equals("Navi")) {
                // for navi item
                onDrawOtherItem(canvas, mNaviIcon);
            } else if (isDownloadItem()) {
                onDrawDownloadItem(canvas);
            } else if (mItemModel.getType().equals("Search")) {
                onDrawSearchItem(canvas);
            }
        }

        // The divider is drawn last, across the bottom of the row from the theme padding inset to
        // the right edge.
        int y = getMeasuredHeight() - mDivideLine.getIntrinsicHeight();
        mDivideLine.setBounds(LeDimen.getPadding(), y, getMeasuredWidth(),
                y + mDivideLine.getIntrinsicHeight());
        mDivideLine.draw(canvas);
    }

    /**
     * The search icon is centred vertically at mIconPaddingLeft. The title is vertically centred
     * on the current height and truncated to mTextWidth, so it depends on initUrlLayout having
     * run.
     */
    protected void onDrawSearchItem(Canvas canvas) {
        int textHeight = getMeasuredHeight();
        int x = mIconPaddingLeft;
        int y = (getMeasuredHeight() - mSearchIcon.getIntrinsicHeight()) / 2;
        LeUI.drawDrawable(canvas, mSearchIcon, x, y);

        if (mItemModel != null) {
            x = mIconWidth + mTitlePaddingX + mIconPadding;
            y = LeTextUtil.calcYWhenAlignCenter(getHeight(),
                    LeThemeOldApi.getTextPaint());

            String title = LeTextUtil.getTruncateEndString(mItemModel.getTitle(),
                    LeThemeOldApi.getTextPaint(), mTextWidth);

            if (isFocused()) {
                canvas.drawText(title, x, y, LeThemeOldApi.getTextFocusPaint());
            } else {
                canvas.drawText(title, x, y, LeThemeOldApi.getTextPaint());
            }
        }
    }

    /**
     * On app rows the text button is right-aligned with an mIconPadding margin. Example: 720 - 108
     * - 32 = 580 at density 2. Other rows place the icon button flush with the right edge. Both
     * are centred vertically.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x;
        int y;
        if (isDownloadItem() || isLiterAppItem()) {
            x = getMeasuredWidth() - mButtonWidth - mIconPadding;
            y = (getMeasuredHeight() - mTextButton.getMeasuredHeight()) / 2;
            LeUI.layoutViewAtPos(mTextButton, x, y);
        } else {
            x = getMeasuredWidth() - mUpToScreenButton.getMeasuredWidth();
            y = (getMeasuredHeight() - mUpToScreenButton.getMeasuredHeight()) / 2;
            LeUI.layoutViewAtPos(mUpToScreenButton, x, y);
        }
    }

    /**
     * The width is taken from the spec's size whatever its mode, and the height is fixed by row
     * kind. The visible button is measured exactly at mButtonWidth by row height. LeOperateButton
     * overrides its own onMeasure, so its final size stays 54 × 30 dp regardless.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (isDownloadItem() || isLiterAppItem()) {
            height = mItemHeight;
            LeUI.measureExactly(mTextButton, mButtonWidth, height);
        } else {
            height = mHeight;
            LeUI.measureExactly(mUpToScreenButton, mButtonWidth, height);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Same handling as onCacheLoaded: the bitmap is scaled to a square and a redraw is posted.
     */
    @Override
    public void onRemoteLoaded(Bitmap bitmap) {
        mIcon = LeBitmapUtil.getSuitCoverBitmap(bitmap, mAppIconWidth, mAppIconWidth);
        postInvalidate();
    }

    @Override
    public void onException(byte reason) {
    }

    /**
     * Reloads every theme-dependent drawable, the icon paint filter and the button sizes. On the
     * dark theme, app icons are drawn at half alpha through mIconPaint. mButtonWidth is recomputed
     * here, so theme changes also refresh it.
     */
    @Override
    public void onThemeChanged() {
        mDivideLine = LeTheme.getDrawable("divide_line");

        mTextButton.setTextSize(LeDimen.getTextSize(1));
        if (LeThemeManager.getInstance().isDarkTheme()) {
            mIconPaint.setColorFilter(LeColorUtil.createColorFilterByAlpha(0.5f));
        } else {
            mIconPaint.setColorFilter(null);
        }
        mHistoryIcon = LeTheme.getDrawable("suggest_history_icon");
        if (LeThemeManager.getInstance().isDarkTheme()) {
            mBgDrawable = getResources().getDrawable(R.color.tltlebar_bg_dark);
            mSearchIcon = getResources().getDrawable(R.drawable.suggest_search_icon_dark);
            mUpToScreenButton.setIcon(getResources().getDrawable(R.drawable.up_to_screen_dark));
            mInputUrlIcon = getResources().getDrawable(R.drawable.suggest_web_list_icon_dark);
        } else {
            mBgDrawable = LeTheme.getDrawable("common_item_bg");
            mSearchIcon = getResources().getDrawable(R.drawable.suggest_search_icon);
            mUpToScreenButton.setIcon(getResources().getDrawable(R.drawable.up_to_screen));
            mInputUrlIcon = getResources().getDrawable(R.drawable.suggest_web_list_icon);
        }
        mButtonWidth = LeUI.getDensityDimen(getContext(), UI_BUTTON_WIDTH);
        LeUI.setBackground(this, mBgDrawable);
    }

    /**
     * Public entry that runs the same quick-app action as the text button click, without closing
     * the full screen or hiding the input.
     */
    public void runQuickAppLogic() {
        if (isLiterAppItem()) {
            if (TextUtils.isEmpty(LeUtils.checkQuickAppInstalled(getContext()))) {
                showQappDownloadDialog();
            } else {
                startQappActivity(getContext(),
                        mItemModel.getPackageName(), mItemModel.getVersionCode());

                ParamMap map = new ParamMap();
                map.put(1,
                        "quick_param_title",
                        mItemModel.getTitle());

                LeStatisticsManager.trackEvent(
                        "quick_act_run",
                        "quick_app", null, 0, map);
            }
        }
    }

    /**
     * isItemChanged compares against the old model, so it must run before the assignment, and a
     * null argument would throw inside it. A model with the same type and title but a new URL
     * skips refreshItem, yet still gets a rebuilt URL layout and a redraw.
     */
    public void setItemModel(LeSuggestListItemModel itemModel) {
        final boolean changed = isItemChanged(itemModel);
        mItemModel = itemModel;

        if (changed) {
            refreshItem();
        }
        initUrlLayout();
        postInvalidate();
    }

    /**
     * Text button whose look depends on its mode. Download mode uses the special button background
     * and text colour. Otherwise the style depends on whether the default theme is active.
     */
    private class LeOperateButton extends LeTextButton {
        private boolean mIsDownload;

        public LeOperateButton(Context context, String text, int width, int height,
                               boolean isDownload) {
            super(context, text, width, height);
            mIsDownload = isDownload;

            onThemeChanged();
        }

        /**
         * Ignores the parent's spec and always reports 54 × 30 dp, for example 108 × 60 px at
         * density 2.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(LeUI.getDensityDimen(getContext(), UI_BUTTON_WIDTH),
                    LeUI.getDensityDimen(getContext(), UI_BUTTON_HEIGHT));
        }

        @Override
        public void onThemeChanged() {
            if (mIsDownload) {
                LeUI.setBackground(this, LeTheme.getDrawable("special_button_bg"));
                setTextColor(LeThemeOldApi.getSpecialButtonTextColor());
                setTextPressedColor(LeThemeOldApi.getSpecialButtonTextColor());
            } else {
                if (LeThemeManager.getInstance().isDefaultTheme()) {
                    LeUI.setBackground(this, LeTheme.getDrawable("suggest_item_button_bg"));
                    setTextColor(LeThemeOldApi.getSuggestItemButtonTextColor());
                    setTextPressedColor(LeThemeOldApi.getSuggestItemButtonTextColor());
                } else {
                    LeUI.setBackground(this, LeTheme.getDrawable("button_bg"));
                    setTextColor(LeThemeOldApi.getButtonTextColor());
                    setTextPressedColor(LeThemeOldApi.getButtonTextColor());
                }
            }
        }

        /**
         * Restyles only when the flag actually flips, so repeated calls with the same value cost
         * nothing.
         */
        public void setIsDownload(boolean isDownload) {
            if (mIsDownload != isDownload) {
                mIsDownload = isDownload;

                onThemeChanged();
            }
        }
    }
}
