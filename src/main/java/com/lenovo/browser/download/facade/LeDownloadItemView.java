/*
 * Draws one row of the download list by hand: a type or APK icon, a title, and a second line
 * showing size with either status or speed. It also hosts three child controls: a progress
 * operation button, a detail button and a manage-mode checkbox. setItemModel is the entry point.
 * It stores the model, derives progress and byte strings, and fills in APK info. updateView then
 * builds the icon and text state, and the update methods set child visibility from the global
 * LeDownloadView.sIsInManage flag. While attached, each row listens for events 105 to 107 to keep
 * the shared list of installing packages and to refresh itself.
 */
package com.lenovo.browser.download.facade;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.lenovo.browser.LeSystemManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeButton;
import com.lenovo.browser.core.ui.LeDialogContent;
import com.lenovo.browser.core.ui.LeIconButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.core.utils.LeStringUtil;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.download.DownloadInfo;
import com.lenovo.browser.download.DownloadManager;
import com.lenovo.browser.download.Downloads;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.ui.LeCheckBox;
import com.lenovo.browser.framework.ui.LeCircleProgressButton;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeFrameDialogContent;
import com.lenovo.browser.framework.ui.LeSlideDialog;
import com.lenovo.browser.framework.ui.LeSlideDialogContent;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A list row whose content is painted in onDraw; only the three child controls are real views, and
 * onLayout places them at fixed positions.
 */
public class LeDownloadItemView extends LeButton {
    /**
     * Upper clamp for mProgress in calcProgress; the percentage itself is computed with a literal
     * 100.
     */
    private final static int MAX_PROGRESS = 100;
    private int paddingX;

    /**
     * Paint for the status text only when it reads as installed; every other sub-line uses
     * mSubTextPaint.
     */
    private Paint mInstalledPaint;
    private Paint mTextPaint;
    private Paint mSubTextPaint;

    /**
     * Type icon picked by updateView from mIcons, or the pending drawable when the total size is
     * unknown; drawn only when the model has no APK icon.
     */
    private Drawable mIcon;
    /**
     * Its intrinsic height is used by onDraw as the width of the slot between the size text and
     * the status or speed text.
     */
    private Drawable mDivideLine;

    private int mIconSize;
    /**
     * Filled over the whole canvas first in onDraw, even when no model is bound yet.
     */
    private int mBackgroundColor;

    /**
     * Baseline y of the second text line, derived in applyTheme from the title baseline.
     */
    private int mDownloadSizePaddingTop;

    private int mTitlePaddingTop;
    private int mTitlePaddingX;

    /**
     * Fixed row height from LeDimen; onMeasure reports it as the height except in the zero-spec
     * case.
     */
    private int mHeight;

    /**
     * Formatted current bytes, clamped in setItemModel; empty once the download is complete.
     */
    private String mCurrentByteString;
    private String mTotalBytesString;
    /**
     * Second-line text chosen by updateView: the total size when complete, current/total while
     * running, or current alone when the total is unknown.
     */
    private String mDownloadSizeString;
    /**
     * Installed, not installed or failed label for completed items; null hides the status part of
     * the second line.
     */
    private String mStatusString;
    /**
     * Speed or paused label shown after the size for unfinished downloads; starts empty so
     * drawText never receives null before updateView runs.
     */
    private String mSpeedString = "";

    private int mVerticalGap;
    /**
     * Gap on each side of the divider slot, 10 density units, set in applyTheme.
     */
    private int mVerticalDividedLinePadding;

    private int mSpeedStringPaddingLeft;

    /**
     * Percentage from 0 to 100 produced by calcProgress and passed to the operation button.
     */
    private int mProgress;

    /**
     * Reused rectangle for the divider bounds in onDraw, so no Rect is allocated per frame.
     */
    private Rect mRect;

    /**
     * Maps drawable resource ids to themed drawables so getIconResId can select a type icon;
     * rebuilt on every theme change.
     */
    private SparseArray<Drawable> mIcons;

    private LeCheckBox mCheckBox;
    /**
     * Circle progress button; tapping it runs the same status-based action as a row tap outside
     * manage mode.
     */
    private LeCircleProgressButton mOperationButton;
    private LeIconButton mDetailButton;

    /**
     * Static, so every item view shares this one list. It holds package names reported by event
     * 105 and not yet removed by event 106, and openCurrentDownload refuses to open an APK whose
     * package is in it. Each item view registers its own observer while it is attached to a window,
     * so one 105 event adds the name once per attached view. The matching 106 event removes one copy
     * per attached view, which keeps the count balanced only while the set of attached views stays
     * the same between the two events.
     */
    private static List<String> mPackageList = new ArrayList<>();
    /**
     * Manage flag as of the last updateCheckbox change; a mismatch with LeDownloadView.sIsInManage
     * marks a mode switch.
     */
    private boolean mIsLastInManage = false;
    /**
     * Whether the model was complete at the last full setItemModel pass; it gates the fast path.
     */
    private boolean mIsLastCompleteStatus = false;
    /**
     * Set only through setItemModel; most methods dereference it directly, while onDraw returns
     * early when it is null.
     */
    private DownloadInfo mItemModel;

    /**
     * When set, the detail button hands a new detail view to this listener instead of opening it
     * full screen.
     */
    private LeDownloadItemDetailListener mDetailListener;
    /**
     * Recreated on each attach; detach unregisters this same instance from all three events.
     */
    private LeEventCenter.LeEventObserver mEventObserver;

    /**
     * Loads sizes, paints, colors and the icon map. The constructor calls it last, after the
     * paints exist, and onThemeChanged calls it again. Night mode uses fixed resource colors,
     * while other themes look colors up in LeTheme by key.
     */
    private void applyTheme() {
        mDivideLine = LeTheme.getDrawable("divide_line");
        mInstalledPaint.setTextSize(LeDimen.getSubTextSize());
        mTextPaint.setTextSize(LeDimen.getTextSize(3));
        float download_item_textsize = getResources().getDimension(R.dimen.downlaod_item_substring);
        mSubTextPaint.setTextSize(download_item_textsize);

        if (LeThemeManager.getInstance().isNightTheme()) {
            mInstalledPaint.setColor(getContext().getColor(
                    R.color.common_sub_text));
            mSubTextPaint.setColor(getContext().getColor(
                    R.color.common_sub_text));
            mTextPaint.setColor(getContext().getColor(
                    R.color.white));
            mBackgroundColor = getContext().getColor(R.color.window_bg_night);
        } else {
            mInstalledPaint.setColor(LeTheme
                    .getColor("DownloadItemView_SubTextColor"));
            mSubTextPaint.setColor(LeTheme
                    .getColor("DownloadItemView_SubTextColor"));
            mTextPaint.setColor(LeTheme.getColor("DownloadItemView_TextColor"));
            mBackgroundColor = getContext().getColor(R.color.home_bg);
        }
        mIconSize = LeDimen.getItemSize(2);
        mHeight = LeDimen.getListItemHeight();
        paddingX = LeDimen.getPadding();

        mVerticalGap = LeDimen.getVerticalGap(getContext());
        mVerticalDividedLinePadding = LeUI.getDensityDimen(getContext(), 10);

        // Baseline that vertically centers the title and sub-line pair within mHeight, with the
        // vertical gap between them.
        mTitlePaddingTop = LeTextUtil.calcYWhenTwoLinesAlignCenter(mHeight,
                mTextPaint, mSubTextPaint, LeDimen.getVerticalGap(getContext()));
        mTitlePaddingX = LeDimen.getPadding(3);
        mSpeedStringPaddingLeft = LeDimen.getPadding(0);
        // The second baseline sits one vertical gap plus text size 1 below the title baseline.
        mDownloadSizePaddingTop = mTitlePaddingTop + LeDimen.getVerticalGap(getContext())
                + LeDimen.getTextSize(1);

        // The icon map is rebuilt so its drawables follow the new theme.
        loadIcons();
    }

    /**
     * Converts current over total bytes into an integer percent, then clamps it to the 0 to
     * MAX_PROGRESS range.
     */
    private void calcProgress() {
        long totalBytes = mItemModel.mTotalBytes;
        if (totalBytes != 0) {
            // For example, 512 of 2048 bytes gives 25. A total of 0 skips this and keeps the
            // previous mProgress. A total of -1 turns 300 bytes into -30000, which the clamp below
            // raises to 0.
            mProgress = (int) (mItemModel.mCurrentBytes * 100 / totalBytes);
        }
        mProgress = Math.max(0, Math.min(MAX_PROGRESS, mProgress));
    }

    /**
     * True when the download can be read either through its media provider URI or as a plain file
     * path; any exception counts as that route failing.
     */
    private boolean checkFileExist() {
        boolean returnValue = false;

        boolean isMediaStoreUri = false;
        try {
            Uri uri = Uri.parse(mItemModel.mMediaProviderUri);
            ContentResolver resolver = getContext().getContentResolver();
            // The descriptor is opened and closed only to probe read access.
            ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r");
            pfd.close();
            isMediaStoreUri = true;
        } catch (Exception fnfExc) {
            isMediaStoreUri = false;
        }
        boolean isFileUri = false;
        try {
            File f = new File(mItemModel.getFilename());
            // A missing path returns false at once, before the media store result is combined.
            if (!f.exists()) {
                return false;
            }
            // The stream is opened and closed only to prove the file is readable.
            FileInputStream is = new FileInputStream(f);
            is.close();
            isFileUri = true;
        } catch (Exception fnfExc) {
            isFileUri = false;
        }
        if (isMediaStoreUri || isFileUri) {
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Wires up the row, long press, operation button, detail button and checkbox. In manage mode a
     * row tap toggles selection; otherwise it acts on the download's status.
     */
    private void initListeners() {
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (LeDownloadView.sIsInManage) {
                    // The toggle is mirrored onto the model so the selection survives rebinding;
                    // the list's delete, select-all and count displays are then updated.
                    boolean checked = !mCheckBox.isChecked();
                    mCheckBox.setChecked(checked);
                    mItemModel.mIsCheck = checked;
                    // The list view may be absent, in which case the toolbar updates are skipped.
                    LeDownloadView view = LeDownloadManager.getInstance()
                            .getView();
                    if (view != null) {
                        view.updateDeleteButtonState();
                        view.updateSelectAllButton();
                        view.updateManageTitleBarNum();
                    }
                } else {
                    onItemClickByLocalDownload();
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press enters manage mode only from normal mode; in manage mode it returns
                // false and leaves the press unconsumed.
                if (!LeDownloadView.sIsInManage) {
                    LeDownloadManager.getInstance().getView()
                            .enterManageStatus();
                    return true;
                }
                return false;
            }
        });
        mOperationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickByLocalDownload();
            }
        });
        mDetailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A detail listener, when set, receives the detail view. Otherwise the view opens
                // full screen, and the row refreshes through updateView when that view is removed.
                if (mDetailListener != null) {
                    LeDownloadDetailView detailView = new LeDownloadDetailView(getContext(), mItemModel);
                    mDetailListener.click(detailView);
                } else {
                    LeControlCenter.getInstance().showFullScreen(new LeDownloadDetailView(getContext(), mItemModel), new LeFeatureView.LeDefaultCallback() {
                        // Looked up once per callback; both slide animations need the display
                        // width and return null when the service is unavailable.
                        final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                        @Override
                        public void onRemoveView() {
                            updateView();
                        }

                        @Override
                        public boolean useConnectedAnim() {
                            return true;
                        }

                        @Override
                        public AnimationSet getHideAnimation(LeFeatureView view) {
                            if (wm != null) {
                                int width = wm.getDefaultDisplay().getWidth();

                                // Slides the detail view out to the right over 300 ms, from x 0 to
                                // the full display width.
                                Animation animation = new TranslateAnimation(0, width, 0, 0);
                                animation.setFillAfter(true);
                                AnimationSet animationSet = new AnimationSet(true);
                                animationSet.addAnimation(animation);
                                animationSet.setDuration(300);

                                return animationSet;
                            }
                            return null;
                        }

                        @Override
                        public AnimationSet getShowAnimation(LeFeatureView view) {
                            if (wm != null) {
                                int width = wm.getDefaultDisplay().getWidth();

                                // Enters from the right edge back to x 0 over 300 ms, mirroring
                                // the hide animation.
                                Animation animation = new TranslateAnimation(width, 0, 0, 0);
                                animation.setFillAfter(true);
                                AnimationSet animationSet = new AnimationSet(true);
                                animationSet.addAnimation(animation);
                                animationSet.setDuration(300);

                                return animationSet;
                            }
                            return null;
                        }
                    });
                }
            }
        });
        mCheckBox.setCheckBoxListener(new LeCheckBox.LeCheckBoxListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                // Same selection bookkeeping as a row tap, triggered by the checkbox itself.
                mItemModel.mIsCheck = isChecked;
                LeDownloadView view = LeDownloadManager.getInstance().getView();
                if (view != null) {
                    view.updateDeleteButtonState();
                    view.updateSelectAllButton();
                    view.updateManageTitleBarNum();
                }
            }
        });
    }

    /**
     * Creates the paints and rectangle that applyTheme later sizes and colors.
     */
    private void initResources() {
        mRect = new Rect();
        mInstalledPaint = new Paint();
        mInstalledPaint.setAntiAlias(true);
        // Half opacity, 127 of 255.
        mInstalledPaint.setAlpha(127);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mSubTextPaint = new Paint();
        mSubTextPaint.setAntiAlias(true);
    }

    /**
     * Adds the three children; the detail button starts hidden, and updateDetailButton shows it
     * only in manage mode.
     */
    private void initViews() {
        LeCircleProgressButton progress = new LeCircleProgressButton(
                getContext());

        mOperationButton = progress;
        addView(mOperationButton);

        mDetailButton = new LeIconButton(getContext());
        mDetailButton.setIcon(getResources().getDrawable(R.drawable.download_detail));
        mDetailButton.setVisibility(View.GONE);
        addView(mDetailButton);

        mCheckBox = new LeCheckBox(getContext());
        mCheckBox.setFocusable(true);
        addView(mCheckBox);
    }

    /**
     * Order matters: paints must exist before applyTheme uses them, and children before listeners
     * are attached. setWillNotDraw(false) makes this view group run onDraw, which paints the row
     * content.
     */
    public LeDownloadItemView(Context context) {
        super(context);
        setWillNotDraw(false);
        setFocusable(false);
        initResources();
        initViews();
        initListeners();
        applyTheme();
    }

    /** The list drops and re-adds rows freely: a row listens for events only while it is attached. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerEvent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the observer registered in registerEvent for each event, so a detached row
        // neither refreshes nor changes the shared package list.
        LeEventCenter.getInstance().unregisterObserver(mEventObserver, 105);
        LeEventCenter.getInstance().unregisterObserver(mEventObserver, 106);
        LeEventCenter.getInstance().unregisterObserver(mEventObserver, 107);
    }

    private boolean isCompleted() {
        return LeDownloadManager.isCompleted(mItemModel.mStatus);
    }

    /**
     * True only when the download manager exists and the global manage flag differs from what this
     * row last applied.
     */
    private boolean isManageStateChanged() {
        if (LeDownloadManager.hasInstance()) {
            if (mIsLastInManage != LeDownloadView.sIsInManage) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keys are resource ids because getIconResId returns one, and values come from LeTheme by
     * name. An existing map is cleared and reused rather than replaced.
     */
    private void loadIcons() {
        if (mIcons == null) {
            mIcons = new SparseArray<Drawable>();
        } else {
            mIcons.clear();
        }
        mIcons.put(R.drawable.download_application,
                LeTheme.getDrawable("download_application"));
        mIcons.put(R.drawable.download_picture,
                LeTheme.getDrawable("download_picture"));
        mIcons.put(R.drawable.download_audio,
                LeTheme.getDrawable("download_audio"));
        mIcons.put(R.drawable.download_txt,
                LeTheme.getDrawable("download_txt"));
        mIcons.put(R.drawable.download_video,
                LeTheme.getDrawable("download_video"));
        mIcons.put(R.drawable.download_others,
                LeTheme.getDrawable("download_others"));
        mIcons.put(R.drawable.download_html,
                LeTheme.getDrawable("download_html"));
        mIcons.put(R.drawable.download_doc, LeTheme.getDrawable("download_doc"));
        mIcons.put(R.drawable.download_ppt, LeTheme.getDrawable("download_ppt"));
        mIcons.put(R.drawable.download_xls, LeTheme.getDrawable("download_xls"));
        mIcons.put(R.drawable.download_pdf, LeTheme.getDrawable("download_pdf"));
        mIcons.put(R.drawable.download_zip, LeTheme.getDrawable("download_zip"));
        mIcons.put(R.drawable.icon_alert, LeTheme.getDrawable("icon_alert"));
    }

    /**
     * The status decides the action. Pending or running pauses; paused resumes unless the download
     * limit is reached; success opens the file; error restarts. refresh then rebuilds the row from
     * the model.
     */
    private void onItemClickByLocalDownload() {
        int status = mItemModel.mStatus;
        Log.i("TestLoadStatus", "----" + status);
        long statusId = mItemModel.mId;
        if (Downloads.Impl.isStatusPending(status)
                || Downloads.Impl.isStatusRunning(status)) {
            LeDownloadManager.getInstance().pauseLocalDownload(statusId);
            // The button state is switched right away instead of waiting for a status event.
            mOperationButton.pause();
        } else if (Downloads.Impl.isStatusPause(status)) {
            // At the download limit only a toast is shown, and the method returns before refresh.
            if (LeDownloadManager.getInstance().isDownloadLimit()) {
                Toast.makeText(getContext(), R.string.download_limit
                        , Toast.LENGTH_SHORT).show();
                return;
            }
            LeDownloadManager.getInstance().resumeLocalDownload(statusId);
            mOperationButton.start();
        } else if (Downloads.Impl.isStatusSuccess(status)) {
            openCurrentDownload();
            // Also cancels the completion notification for this download.
            removeNotification();
        } else if (Downloads.Impl.isStatusError(status)) {
            restartDownload(status);
            removeNotification();
        }

        refresh();
    }

    /**
     * A missing or unreadable file leads to the file-not-found dialog. An APK whose package is in
     * the shared installing list gets a toast instead of being opened.
     */
    private void openCurrentDownload() {
        LeLog.d("openCurrentDownload");
        if (checkFileExist()) {
            if (LeDownloadManager.isApk(mItemModel)
                    && mPackageList.contains(mItemModel.mApkPackage)) {
                Toast.makeText(getContext(), R.string.download_installing,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            LeDownloadManager.getInstance()
                    .openByFilename(getContext(), mItemModel);
        } else {
            showFileNotFoundDialog();
        }
    }

    /**
     * Event 105 carries install info and adds its package name to the list. Event 106 carries a
     * package name, removes one copy and refreshes. Event 107 only refreshes.
     */
    private void registerEvent() {
        mEventObserver = new LeEventCenter.LeEventObserver() {
            @Override
            public void onEventRecieved(int event, Object arg) {
                switch (event) {
                    case 105:
                        // Arguments of any other type are ignored for 105.
                        if (arg != null && arg instanceof LeSystemManager.LeInstallInfo) {
                            LeSystemManager.LeInstallInfo info = (LeSystemManager.LeInstallInfo) arg;
                            mPackageList.add(info.mPkgName);
                        }
                        break;

                    case 106:
                        if (arg != null) {
                            String packageName = (String) arg;
                            // List.remove with a String argument removes only the first matching
                            // occurrence.
                            if (mPackageList.contains(packageName)) {
                                mPackageList.remove(packageName);
                            }
                        }
                        // falls through to refresh
                    case 107:
                        refresh();
                        break;
                }
            }
        };

        LeEventCenter.getInstance().registerObserver(mEventObserver, 105);
        LeEventCenter.getInstance().registerObserver(mEventObserver, 106);
        LeEventCenter.getInstance().registerObserver(mEventObserver, 107);
    }

    /**
     * The notification is identified by tag complete and the download id narrowed to int, so ids
     * above Integer.MAX_VALUE wrap when cast.
     */
    private void removeNotification() {
        NotificationManager nm = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel("complete", (int) mItemModel.mId);
    }

    /**
     * Only error code 1006 triggers a space check against the content length from DownloadManager.
     * If space is short, a toast appears and nothing restarts. An exception during the check also
     * shows the no-space toast and returns.
     */
    private void restartDownload(int status) {
        boolean canDownload = true;
        int reason = DownloadManager.getErrorCode(mItemModel.mStatus);
        if (reason == 1006) {

            try {
                long size = DownloadManager.getInstance(getContext()).getContentLength(mItemModel.mId);
                if (!LeDownloadManager.getInstance().verifySpace(getContext(), size)) {
                    canDownload = false;
                    LeControlCenter.getInstance().toast(getContext().getString(R.string.download_no_space));
                }
            } catch (Exception exception) {
                LeControlCenter.getInstance().toast(getContext().getString(R.string.download_no_space));
                LeLog.e(exception.getMessage());
                return;
            }
        }
        if (canDownload) {
            LeDownloadManager.getInstance().restartDownload(mItemModel.mId);
        }
    }

    /**
     * Same steps as restartDownload, with the status read from the model.
     */
    private void restartDownloadIgnoreSSL() {
        boolean canDownload = true;
        int reason = DownloadManager.getErrorCode(mItemModel.mStatus);
        if (reason == 1006) {

            try {
                long size = DownloadManager.getInstance(getContext()).getContentLength(mItemModel.mId);
                if (!LeDownloadManager.getInstance().verifySpace(getContext(), size)) {
                    canDownload = false;
                    LeControlCenter.getInstance().toast(getContext().getString(R.string.download_no_space));
                }
            } catch (Exception exception) {
                LeControlCenter.getInstance().toast(getContext().getString(R.string.download_no_space));
                LeLog.e(exception.getMessage());
                return;
            }
        }
        if (canDownload) {
            LeDownloadManager.getInstance().restartDownload(mItemModel.mId);
        }
    }

    /**
     * Slide dialog offering a restart. Its positive button runs the same 1006 space check as
     * restartDownload, and every path dismisses the dialog.
     */
    @Deprecated
    private void showFailedDialog() {
        final LeSlideDialog dialog = new LeSlideDialog(getContext());
        LeSlideDialogContent content = new LeSlideDialogContent(getContext());
        content.setTitle(getContext().getString(
                R.string.download_slide_dialog_failed));
        content.setPositiveButtonText(R.string.download_slide_dialog_restart);
        content.setPositiveButtonTextColor(LeTheme
                .getColor("DownloadItemView_FailedDialog_PositiveButton_TextColor"));

        content.getOkButton().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean canDownload = true;
                int reason = DownloadManager.getErrorCode(mItemModel.mStatus);
                if (reason == 1006) {

                    try {
                        long size = DownloadManager.getInstance(getContext()).getContentLength(mItemModel.mId);
                        if (!LeDownloadManager.getInstance().verifySpace(getContext(), size)) {
                            canDownload = false;
                            LeControlCenter.getInstance().toast(getContext().getString(R.string.download_no_space));
                        }
                    } catch (Exception exception) {
                        LeControlCenter.getInstance().toast(getContext().getString(R.string.download_no_space));
                        LeLog.e(exception.getMessage());
                        dialog.dismiss();
                        return;
                    }
                }
                if (canDownload) {
                    LeDownloadManager.getInstance().restartDownload(
                            mItemModel.mId);
                }
                dialog.dismiss();
            }
        });
        content.getCancelButton().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(content);
        dialog.showWithAnim();
    }

    /**
     * Confirming restarts the download. For records whose URI starts with non-dwnldmngr, the
     * download record is deleted first. Both buttons dismiss the dialog.
     */
    private void showFileNotFoundDialog() {
        final LeDialog dialog = new LeDialog(getContext());
        LeDialogContent content = new LeFrameDialogContent(getContext());
        content.setMessage(getContext().getString(R.string.download_slide_dialog_missing_file));
        content.setTitle(R.string.down_file_name_title);

        content.getOkButton().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mItemModel.mUri.startsWith("non-dwnldmngr")) {
                    LeDownloadManager.getInstance().deleteDownloadRecord(mItemModel.mId);
                }
                dialog.dismiss();
                LeDownloadManager.getInstance().restartDownload(mItemModel.mId);
            }
        });
        content.getCancelButton().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(content);
        dialog.showWithAnim();
    }

    /**
     * For a completed APK whose package and version are both still unset, reads them from the file
     * and writes them to the model and the download database.
     */
    private void updateApkInfo() {
        if (!LeDownloadManager.isApk(mItemModel)) {
            return;
        }
        // Any known version or package skips the parse, so the file is read only while both stay
        // unset.
        if (mItemModel.mApkVersion > 0 || mItemModel.mApkPackage != null) {
            return;
        }
        if (!isCompleted()) {
            return;
        }
        long id = mItemModel.mId;
        PackageInfo pkgInfo = LeAndroidUtils.getApkInfo(getContext(),
                mItemModel.getFilename());
        // An APK that cannot be parsed leaves the model unchanged.
        if (pkgInfo == null) {
            // do nothing
        } else {
            String pkgName = pkgInfo.applicationInfo.packageName;
            int pkgVersion = pkgInfo.versionCode;

            if (pkgName.equals(mItemModel.mApkPackage)
                    && pkgVersion <= mItemModel.mApkVersion) {
            } else {
                // The model and the stored record are updated together, so later binds skip the
                // parse.
                mItemModel.mApkPackage = pkgName;
                mItemModel.mApkVersion = pkgVersion;

                DownloadManager.getInstance(getContext())
                        .updateApkInfoByLocalDownload(id, pkgName, pkgVersion);
            }
        }
    }

    /**
     * Shows or hides the checkbox only on a manage-mode switch and posts requestLayout so onLayout
     * places it. In manage mode, the checked state is re-synced from the model on every call.
     */
    private void updateCheckbox() {
        if (isManageStateChanged()) {
            if (LeDownloadView.sIsInManage) {
                mCheckBox.setVisibility(View.VISIBLE);
            } else {
                mCheckBox.setVisibility(View.GONE);
            }
            mIsLastInManage = LeDownloadView.sIsInManage;
            // Posted to the message queue, so the layout request runs later on the UI thread.
            post(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    requestLayout();
                }
            });
        }

        if (LeDownloadView.sIsInManage) {
            mCheckBox.setChecked(mItemModel.mIsCheck);
        }
    }

    /**
     * The detail button appears only in manage mode, and only when the total size is known,
     * meaning not -1.
     */
    private void updateDetailButton() {
        if (LeDownloadManager.hasInstance()) {
            if (LeDownloadView.sIsInManage && mItemModel.mTotalBytes != -1) {
                mDetailButton.setVisibility(View.VISIBLE);
            } else {
                mDetailButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The operation button shows only outside manage mode, and only for unfinished downloads.
     */
    private void updateOperatorButton() {
        if (LeDownloadManager.hasInstance()) {
            if (!LeDownloadView.sIsInManage && !isCompleted()) {
                mOperationButton.setVisibility(View.VISIBLE);
            } else {
                mOperationButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the icon and text state that onDraw paints, then postInvalidate schedules a redraw.
     * Completed items show the total size and an optional status; others show progress, size and
     * either speed or paused.
     */
    private void updateView() {
        int status = mItemModel.mStatus;
        if (isCompleted()) {
            mOperationButton.setVisibility(View.GONE);
            mIcon = mIcons.get(mItemModel.getIconResId());

            Drawable apkIcon = null;
            if (LeDownloadManager.isApk(mItemModel) && mItemModel.mApkIcon == null) {
                // The APK icon is loaded once and cached on the model; onDraw prefers it over the
                // type icon.
                apkIcon = LeAndroidUtils.getApkIcon(getContext(), mItemModel.getFilename());
                mItemModel.mApkIcon = apkIcon;
            }
            // Uses the total string set by setItemModel; the assignment below formats the same
            // clamped total again.
            mDownloadSizeString = mTotalBytesString;
            mStatusString = null;

            // An error status takes precedence over install state; non-APK successes keep a null
            // status.
            if (Downloads.Impl.isStatusError(mItemModel.mStatus)) {
                mStatusString = getResources().getString(R.string.download_failed);
            } else if (LeDownloadManager.isApk(mItemModel)) {
                if (LeAndroidUtils.isInstalled(mItemModel.mApkPackage, mItemModel.mApkVersion)) {
                    mStatusString = getResources().getString(R.string.download_installed);
                } else {
                    mStatusString = getResources().getString(R.string.download_uninstalled);
                }
            }
            mTotalBytesString = LeStringUtil.formatFileSize(Math.max(
                    mItemModel.mTotalBytes, 0));
        } else {
            mOperationButton.setVisibility(View.VISIBLE);
            mOperationButton.setProgress(mProgress);
            // Statuses 192 and 190 put the button in the started state; any other unfinished
            // status puts it in the paused state.
            if (status == 192 || status == 190) {
                mOperationButton.start();
            } else {
                mOperationButton.pause();
            }
            mIcon = mIcons.get(mItemModel.getIconResId());

            // An unknown total, stored as -1, swaps in the pending icon and shows only the current
            // bytes.
            if (mItemModel.mTotalBytes == -1) {
                mIcon = LeTheme.getDrawable("download_pending");
                mDownloadSizeString = mCurrentByteString;
            } else {
                mDownloadSizeString = mCurrentByteString + "/"
                        + mTotalBytesString;
            }

            if (Downloads.Impl.isStatusPause(status)) {
                mSpeedString = getResources().getString(
                        R.string.download_running_paused);
            } else {
                // The formatted speed with /S appended.
                mSpeedString = LeStringUtil
                        .formatFileSize(mItemModel.mDownloadSpeed)
                        + "/S";
            }
        }
        postInvalidate();
    }

    public DownloadInfo getItemModel() {
        return mItemModel;
    }

    /**
     * Paints the background, icon, title and a second line directly, using metrics from
     * applyTheme. In manage mode, content shifts right by 30 density units to leave room for the
     * checkbox.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawColor(mBackgroundColor);
        if (mItemModel == null) {
            return;
        }
        int marginLeft = 0;

        if (LeDownloadView.sIsInManage) {
            marginLeft = LeUI.getDensityDimen(getContext(), 30);
        }

        mRect.set(paddingX, 0, getMeasuredWidth(), getMeasuredHeight());
        mDivideLine.setBounds(mRect.left, mRect.bottom
                        - mDivideLine.getIntrinsicHeight(), mRect.right,
                mRect.bottom);

        // Draw image
        if (mItemModel.mApkIcon != null) {
            int left = paddingX + marginLeft;
            // Vertically centers the square APK icon; for example, a height of 100 and an icon of
            // 48 give a top of 26.
            int top = (getMeasuredHeight() - mIconSize) / 2;
            int right = left + mIconSize;
            int bottom = top + mIconSize;
            mItemModel.mApkIcon.setBounds(left, top, right, bottom);

            // The dark theme tints the icon with the night filter. Otherwise the filter is
            // cleared, because it stays set on the drawable between frames.
            if (LeThemeManager.getInstance().isDarkTheme()) {
                mItemModel.mApkIcon.setColorFilter(LeColorUtil.getNightColorFilter());
            } else {
                mItemModel.mApkIcon.setColorFilter(null);
            }
            mItemModel.mApkIcon.draw(canvas);
        } else if (mIcon != null) {
            if (LeThemeManager.getInstance().isDarkTheme()) {
                mIcon.setColorFilter(LeColorUtil.getNightColorFilter());
            } else {
                mIcon.setColorFilter(null);
            }
            // Centers the intrinsic-size type icon within the mIconSize slot.
            int left = paddingX + (mIconSize - mIcon.getIntrinsicWidth()) / 2 + marginLeft;
            int top = (getMeasuredHeight() - mIcon.getIntrinsicHeight()) / 2;
            LeUI.drawDrawable(canvas, mIcon, left, top);
        }

        // Draw title
        int titleXstart = paddingX + mIconSize + marginLeft;

        // Leaves room for both title paddings, the operation button and the right padding, even
        // when the button is hidden. For example, width 1080, start 200, title padding 24, button
        // 96 and paddingX 40 give 696.
        int titleWidth = getMeasuredWidth()
                - (titleXstart + mTitlePaddingX * 2
                + mOperationButton.getMeasuredWidth() + paddingX);
        // The title is middle-truncated to fit. An empty result falls back to the last path
        // segment of the decoded hint, and then to that of the URI.
        String title = LeTextUtil.getTruncateMiddleString(
                mItemModel.mTitle, mTextPaint, titleWidth);
        if (title.isEmpty()) {
            if (mItemModel.mHint != null && !mItemModel.mHint.isEmpty()) {
                String mHint = Uri.decode(mItemModel.mHint);
                if (!TextUtils.isEmpty(mHint)) {
                    // For example, a hint decoding to /storage/files/report.pdf yields report.pdf.
                    int lastIndex = mHint.lastIndexOf(File.separator);
                    if (lastIndex != -1) {
                        title = LeTextUtil.getTruncateMiddleString(mHint.substring(lastIndex + 1), mTextPaint, titleWidth);
                    }
                }
            }
        }
        if (title.isEmpty()) {
            if (mItemModel.mUri != null && !mItemModel.mUri.isEmpty()) {
                int titleIdx = mItemModel.mUri.lastIndexOf(File.separator);
                if (titleIdx != -1) {
                    title = LeTextUtil.getTruncateMiddleString(mItemModel.mUri.substring(titleIdx + 1), mTextPaint, titleWidth);
                }
            }
        }
        canvas.drawText(title, titleXstart + mTitlePaddingX,
                mTitlePaddingTop, mTextPaint);

        // Draw the download size text
        if (mItemModel.mTotalBytes != -1) {
            int mXstart = titleXstart + mTitlePaddingX;

            int size_y = mDownloadSizePaddingTop;
            if (mDownloadSizeString != null) {
                canvas.drawText(mDownloadSizeString, mXstart, size_y, mSubTextPaint);
            }
            if (isCompleted()) {
                if (mStatusString != null) {
                    // The divider slot starts after the measured size text plus padding, and the
                    // status follows after the slot plus padding again. For example, x 300, text
                    // width 120, padding 30 and slot 2 give a divider at 450 and status at 482.
                    int dividedLine_xStart_position = (int) (mXstart + mSubTextPaint.measureText(mDownloadSizeString) + mVerticalDividedLinePadding);
                    int dividedLine_top_position = mTitlePaddingTop + mVerticalGap;
                    int dividedLine_xEnd_position = dividedLine_xStart_position + mDivideLine.getIntrinsicHeight();
                    int dividedLine_bottom_position = dividedLine_top_position + LeTextUtil.getPaintHeight(mSubTextPaint);
                    mDivideLine.setBounds(dividedLine_xStart_position, dividedLine_top_position, dividedLine_xEnd_position, dividedLine_bottom_position);

                    int status_x = (int) (mXstart + mSubTextPaint.measureText(mDownloadSizeString) + mVerticalDividedLinePadding + mDivideLine.getIntrinsicHeight() + mVerticalDividedLinePadding);
                    // The installed label is matched by string and drawn with mInstalledPaint;
                    // failed and not-installed labels use the sub-text paint.
                    if (mStatusString.equals(getResources().getString(R.string.download_installed))) {
                        canvas.drawText(mStatusString, status_x, size_y, mInstalledPaint);
                    } else {
                        canvas.drawText(mStatusString, status_x, size_y, mSubTextPaint);
                    }
                }
            } else {
                int dividedLine_xStart_position = (int) (mXstart + mSubTextPaint.measureText(mDownloadSizeString) + mVerticalDividedLinePadding);
                int dividedLine_top_position = mTitlePaddingTop + mVerticalGap;
                int dividedLine_xEnd_position = dividedLine_xStart_position + mDivideLine.getIntrinsicHeight();
                int dividedLine_bottom_position = dividedLine_top_position + LeTextUtil.getPaintHeight(mSubTextPaint);

                mDivideLine.setBounds(dividedLine_xStart_position, dividedLine_top_position, dividedLine_xEnd_position, dividedLine_bottom_position);

                // The speed x position adds paddingX on each side of the divider slot.
                int speed_x = (int) (mXstart + mSubTextPaint.measureText(mDownloadSizeString) + paddingX + mDivideLine.getIntrinsicHeight() + paddingX);
                canvas.drawText(mSpeedString, speed_x, size_y, mSubTextPaint);
            }
        } else {
            // An unknown total shows a waiting label in place of the size and speed.
            int size_y = mDownloadSizePaddingTop;
            int size_x = titleXstart + mTitlePaddingX;
            canvas.drawText(getResources().getString(R.string.download_waiting), size_x, size_y, mSubTextPaint);
        }
    }

    /**
     * The operation and detail buttons share one spot at the right edge, vertically centered; the
     * update methods show them in opposite manage modes.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        int x = getMeasuredWidth() - paddingX - mOperationButton.getMeasuredWidth();
        int y = (getMeasuredHeight() - mOperationButton.getMeasuredHeight()) / 2;

        LeUI.layoutViewAtPos(mOperationButton, x, y);
        LeUI.layoutViewAtPos(mDetailButton, x, y);

        // The checkbox is placed only in manage mode; outside it, the checkbox is GONE.
        if (LeDownloadView.sIsInManage) {
            int checkBoxX = LeDimen.getPadding();
            int checkBoxY = (getMeasuredHeight() - mCheckBox.getMeasuredHeight()) / 2;
            LeUI.layoutViewAtPos(mCheckBox, checkBoxX, checkBoxY);
        }
    }

    /**
     * Width follows the spec and height is always mHeight, while children get fixed square sizes.
     * When both specs are zero, the view measures as zero by zero.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthMeasureSpec == 0 && heightMeasureSpec == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        int height = mHeight;
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Measured only in manage mode at 30 density units square, matching the left margin that
        // onDraw reserves.
        if (LeDownloadView.sIsInManage) {
            int size = LeUI.getDensityDimen(getContext(), 30);
            LeUI.measureExactly(mCheckBox, size, size);
        }

        LeUI.measureExactly(mOperationButton, mIconSize, mIconSize);

        LeUI.measureExactly(mDetailButton, mIconSize, mIconSize);

        setMeasuredDimension(width, height);
    }

    /**
     * Reapplies metrics, colors and the icon map after the base class handles the theme change.
     */
    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    /**
     * Rebinds the current model, taking the setItemModel fast path when nothing relevant has
     * changed.
     */
    public void refresh() {
        setItemModel(mItemModel);
    }

    public void setDetailListener(LeDownloadItemDetailListener listener) {
        mDetailListener = listener;
    }

    /**
     * The fast path applies when the model is the same, manage mode has not switched, and the item
     * was and still is complete; it only reruns updateView. Otherwise, progress, size strings and
     * APK info are recomputed and every child control is synced. updateView must run before
     * updateOperatorButton, which can override the visibility updateView set.
     */
    public void setItemModel(DownloadInfo item) {
        if (mItemModel != null && mItemModel.equals(item)
                && !isManageStateChanged() && mIsLastCompleteStatus
                && isCompleted()) {
            updateView();
            return;
        }

        mItemModel = item;
        // Completion is recorded after the model is switched, so the next call can test the fast
        // path.
        mIsLastCompleteStatus = isCompleted();

        calcProgress();
        if (!isCompleted()) {
            // Current bytes are clamped to the range 0 to total before formatting; for example,
            // 5000 current with 4096 total formats 4096.
            mCurrentByteString = LeStringUtil
                    .formatFileSize(Math
                            .min(Math.max(mItemModel.mCurrentBytes, 0),
                                    mItemModel.mTotalBytes));
        } else {
            mCurrentByteString = "";
        }

        mTotalBytesString = LeStringUtil.formatFileSize(Math.max(
                mItemModel.mTotalBytes, 0));

        updateApkInfo();
        updateView();
        updateCheckbox();
        updateOperatorButton();
        updateDetailButton();
    }

    /**
     * Receives the detail view built from this row's model when the detail button is tapped.
     */
    public interface LeDownloadItemDetailListener {
        void click(LeDownloadDetailView view);
    }
}
