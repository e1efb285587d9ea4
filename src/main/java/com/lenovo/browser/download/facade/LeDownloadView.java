/*
 * Builds the download panel. From top to bottom it holds a title bar, an optional widget-install
 * guide strip, the download list, a free-space indicator and a bottom toolbar. A multi-select
 * manage mode swaps in another title bar and toolbar. The static flag sIsInManage records that
 * mode; enterManageStatus and exitManageStatus set it and swap which bars are shown through
 * updateManageState. Each DownloadInfo's mIsCheck flag in the shared list model holds the
 * selection: the toolbars count it, and the delete dialog turns it into id arrays for
 * LeDownloadManager. onMeasure gives the list whatever height the other bars leave, onLayout
 * stacks the children in that order, and a one-time dialog can offer to open a finished PDF
 * download in the built-in viewer.
 */
package com.lenovo.browser.download.facade;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lenovo.browser.FileUtils;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeGuideFloatItem;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.dialog.LeNewNormalDialog;
import com.lenovo.browser.download.DownloadInfo;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.ui.LeDownloadDeleteDialogContent;
import com.lenovo.browser.framework.ui.LeEditTitleBar;
import com.lenovo.browser.framework.ui.LeEditToolBar;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.framework.ui.LeMenuTitle;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.guidemanager.GuideManager;
import com.lenovo.browser.homephone.menu.SlideStrategy;
import com.lenovo.browser.pdfviewer.DocFileBiz;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.system.WidgetInstallManager;
import com.lenovo.browser.theme.LeThemeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LeDownloadView extends LeFrameViewGroup implements SlideStrategy {
    /**
     * Action codes given to showDeleteDialog: CLEAR acts on every listed download, DELETE only on
     * the checked ones.
     */
    public static final int TOOLBAR_ID_CLEAR = 0;
    public static final int TOOLBAR_ID_MANAGE = 1;
    public static final int TOOLBAR_ID_DELETE = 2;
    /**
     * Static, so every instance shares it. It is true while manage mode is shown. The back action,
     * the feature callback and onRemove read it to decide whether to leave that mode first.
     */
    static boolean sIsInManage = false;
    private LeMenuTitle mTitleBar;
    private LeEditTitleBar mManageTitleBar;
    private LeDownloadContentView mContentView;
    private LeAvailSpaceView mAvailSapceView;
    private LeEditToolBar mToolBar;
    private LeEditToolBar mManageToolBar;
    private LeGuideFloatItem mGuideFloatView;
    private boolean mIsPhone;
    private String mTitle;
    private String mManageTitle;
    /**
     * Reset to true each time the delete dialog opens, then follows the dialog's checkbox. It
     * decides whether files are deleted along with their records.
     */
    private boolean mDeleteSourceFile = false;
    /**
     * Container that holds the panel as a drawer. When it is non-null, back closes the drawer
     * layer instead of leaving full screen. It is also passed on to the content view.
     */
    private ViewGroup mParent;
    /**
     * Pixel height of the guide strip. initViews reads it from a dimension resource, and onMeasure
     * uses it as an exact height.
     */
    private int GuideItemHeight = 0;

    /**
     * Model shared with the content view. The mIsCheck flags of its entries are the manage-mode
     * selection.
     */
    private LeListViewModel<DownloadInfo> mDownloadList;

    /**
     * The order matters here. mDownloadList and mIsPhone must be set before initViews, which
     * builds the content view and reads the selection. initResources must run before initViews
     * because it fills the titles that the bars display.
     */
    public LeDownloadView(Context context, LeListViewModel<DownloadInfo> model, LeListViewModel<DownloadInfo> downloadList) {
        super(context);
        this.mDownloadList = downloadList;

        mIsPhone = !LeApplicationHelper.isDevicePad();
        initResources();
        initViews();
        applyTheme();
    }

    /**
     * The three-argument constructor runs first, so mParent is still null while the views are
     * built. That is why the parent is handed to the content view here, afterwards.
     */
    public LeDownloadView(Context context, LeListViewModel<DownloadInfo> model, LeListViewModel<DownloadInfo> downloadList, ViewGroup parent) {
        this(context, model, downloadList);
        this.mParent = parent;
        if (mContentView != null) {
            mContentView.setParent(mParent);
        }
    }

    /**
     * Picks one of four backgrounds from two facts: night or day theme, and phone or pad.
     */
    private void applyTheme() {
        if (LeThemeManager.getInstance().isNightTheme()) {
            if(mIsPhone){
                setBackgroundResource(R.drawable.bg_phone_drawer_dark);
            } else {
                setBackgroundResource(R.drawable.bg_drawer_featureview_dark);
            }

        } else {
            if(mIsPhone) {
                setBackgroundResource(R.drawable.bg_phone_drawer);
            } else {
                setBackgroundResource(R.drawable.bg_drawer_featureview);
            }
        }
    }

    /**
     * Shows a one-time dialog offering to open a downloaded file of the given MIME type in the
     * built-in viewer. It returns early when the panel is hidden or detached, when the saved PDF
     * flag is already set, or when the viewer is already open.
     */
    private void checkSpecialFileAndShowGuide(String type) {
        if(getVisibility() != VISIBLE){
            return;
        }
        if (!isAttachedToWindow()) {
            return;
        }
        if(LeGlobalSettings.SP_PDF_VIEW.getBoolean()){
            return;
        }
        if(DocFileBiz.INIT.isPdfViewerOpen()){
            return;
        }
        // Takes the first entry whose MIME type equals type, ignoring case. An entry typed as a
        // generic binary stream also matches if its file extension equals .pdf (ignoring case),
        // whatever type was asked for. Stream entries with no file name are skipped.
        if (mDownloadList != null && !TextUtils.isEmpty(type)) {
            boolean haveMatch = false;
            DownloadInfo match = null;
            for (int i = 0, size = mDownloadList.getSize(); i < size; i++) {
                String mineType = mDownloadList.get(i).mMimeType;
                if (!TextUtils.isEmpty(mineType) && mineType.equalsIgnoreCase(type)) {
                    haveMatch = true;
                    match = mDownloadList.get(i);
                    break;
                } else if (!TextUtils.isEmpty(mineType) && mineType.equalsIgnoreCase("application/octet-stream")) {
                    String filename = mDownloadList.get(i).getFilename( );
                    if (TextUtils.isEmpty(filename)){
                        continue;
                    }
                    String suffix = FileUtils.getFileExtension(new File(filename));
                    if (!TextUtils.isEmpty(suffix) && suffix.equalsIgnoreCase(".pdf")) {
                        haveMatch = true;
                        match = mDownloadList.get(i);
                        break;
                    }
                }
            }
            if (haveMatch) {
                // Only the first match is checked. Status 200 is the only status that lets the
                // dialog appear; for any other status it returns before the flag is saved, so a
                // later call can try again.
                final int status = match.mStatus;
                if (status != 200) {
                    return;
                }
                String title = match.mTitle;
                // status and filepath are final local copies, so the click listener uses the
                // values read now.
                final String filepath = match.getFilename();

                LeNewNormalDialog dialog = new LeNewNormalDialog(getContext(), R.style.ChooseDialog);
                dialog.setTitle(getContext().getString(R.string.pdf_view_guide_title))
                        .setDescribe(title,1)
                        .setPositiveTxt(getContext().getString(R.string.pdf_view_guide_open))
                        .setCancelTxt(getContext().getString(R.string.pdf_view_guide_cancel))
                        .setOnClickBottomListener(
                                new LeNewNormalDialog.OnClickBottomListener() {
                                    @Override
                                    public void onCancelClick() {
                                        LeStatisticsManager.trackEvent("remind_later_click", "pdf_view", "", 0,null);
                                    }

                                    @Override
                                    public void onPositiveClick() {
                                        LeStatisticsManager.trackEvent("open_file_click", "pdf_view", "", 0,null);
                                        if(status != 200){
                                            Toast.makeText(getContext(),R.string.pdf_view_load_downloading,Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // Opens the file in the built-in viewer using the path
                                        // captured above.
                                        DocFileBiz.INIT.showWithPath(getContext(), filepath);
                                    }
                                });
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                // The flag is saved as soon as the dialog is shown, so later calls stop at the
                // saved-flag check whichever button is pressed.
                LeGlobalSettings.SP_PDF_VIEW.setValue(true);
                LeStatisticsManager.trackEvent("popup_exposure", "pdf_view", "", 0,null);
            }
        }

    }

    /**
     * Collects the id of every entry in list order, for clearing the whole list. An empty list
     * gives an empty array.
     */
    private long[] getAllItemId() {
        long[] ids = new long[mDownloadList.getSize()];
        for (int i = 0; i < ids.length; ++i) {
            ids[i] = mDownloadList.get(i).mId;
        }
        return ids;
    }

    /**
     * Collects the ids of checked entries in list order. The count is not known in advance, so it
     * fills a List first and then copies it into a primitive array. Example: flags false, true,
     * true give a two-element array of the second and third ids.
     */
    private long[] getSelectItemId() {
        List<Long> idList = new ArrayList<>();
        for (int i = 0; i < mDownloadList.getSize(); ++i) {
            if (mDownloadList.get(i).mIsCheck) {
                idList.add(mDownloadList.get(i).mId);
            }
        }

        long[] ids = new long[idList.size()];
        for (int j = 0; j < idList.size(); ++j) {
            ids[j] = idList.get(j);
        }
        return ids;
    }

    private void initResources() {
        mTitle = getResources().getString(R.string.download);
        mManageTitle = getResources().getString(R.string.download_manage);
    }

    private void initViews() {
        mTitleBar = new LeMenuTitle(getContext());
        mTitleBar.setTitle(mTitle);
        mTitleBar.setIsPhone(mIsPhone);
        // In manage mode, back only leaves that mode. Otherwise it closes the drawer layer when a
        // parent container was given, or leaves full screen when none was given.
        mTitleBar.setBackAction(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (sIsInManage) {
                    exitManageStatus();
                } else {
                    if(mParent != null){
                        LeControlCenter.getInstance().backDrawerLayerAndHideInput();
                    } else {
                        LeControlCenter.getInstance().backFullScreen();
                    }
                }
            }
        });
        // The back button is shown only on phones; on pads the title bar has none.
        if(mIsPhone) {
            mTitleBar.showBackButton();
        }
        addView(mTitleBar);
        GuideItemHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_44);
        mGuideFloatView = new LeGuideFloatItem(getContext());
        mGuideFloatView.setTitle(getContext().getString(R.string.widget_to_download));
        mGuideFloatView.setActionText(getContext().getString(R.string.go_to_add));
        mGuideFloatView.setDesc("");
        mGuideFloatView.setBackgroundRadius(false);
        // The action button opens the system dialog for adding the widget. Closing the strip saves
        // the dismissal through GuideManager and hides the strip at once, before the next
        // showGuide check.
        mGuideFloatView.SetButtonAction(new LeGuideFloatItem.ButtonListener() {
            @Override
            public void onAction() {
                WidgetInstallManager.getInstance(getContext()).showSystemDialog(1,false);
                LeStatisticsManager.trackEvent("download_page_add", "click", "", 0,null);
            }

            @Override
            public void onClose() {
                GuideManager.INIT.saveCloseDownloadWidget();
                mGuideFloatView.setVisibility(GONE);
                LeStatisticsManager.trackEvent("download_page_close", "click", "", 0,null);
            }
        });
        addView(mGuideFloatView);
        mContentView = new LeDownloadContentView(getContext(), mDownloadList);
        addView(mContentView);
        // Sets the guide's starting visibility without logging a show event; onVisibilityChanged
        // logs that event instead.
        showGuide(false);
        if(mParent != null) {
            mContentView.setParent(mParent);
        }
        // Select-all sets every entry's check flag to the requested state. It then refreshes the
        // model, binds it to the content view again and recounts, so the delete button and the
        // count title match the new selection.
        LeEditTitleBar.EditTitleBarListener listener = new LeEditTitleBar.EditTitleBarListener() {

            @Override
            public void onSelectAll(boolean isSelectAll) {
                for (int i = 0; i < mDownloadList.getSize(); i++) {
                    mDownloadList.get(i).mIsCheck = isSelectAll;
                }
                mDownloadList.refresh();
                mContentView.setModel(mDownloadList);
                updateDeleteButtonState();
                updateManageTitleBarNum();
            }
        };
        // Hidden until enterManageStatus. Its cancel action leaves manage mode.
        mManageTitleBar = new LeEditTitleBar(getContext(), getResources().getString(R.string.choose_item), listener);
        mManageTitleBar.setVisibility(GONE);
        mManageTitleBar.setCancelAction(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                exitManageStatus();
            }
        });
        addView(mManageTitleBar);

        mAvailSapceView = new LeAvailSpaceView(getContext());
        addView(mAvailSapceView);

        // Normal-mode toolbar with a single clear button. Whatever buttonId it reports, it opens
        // the confirm dialog in CLEAR mode, which covers all entries.
        mToolBar = new LeEditToolBar(getContext(),
                1, R.string.common_clear, 0, 0, false, new LeEditToolBar.LeEditToolBarListener() {
            @Override
            public void onClickToolbarButton(int buttonId) {
                showDeleteDialog(getContext(), getContext().getString(R.string.download_clear_select), R.string.common_clear, TOOLBAR_ID_CLEAR);
            }
        });
        addView(mToolBar);

        // Manage-mode toolbar with one delete button, hidden until manage mode. The dialog text
        // depends on how many entries are checked: more than one uses the plural string formatted
        // with the count (3 checked gives 3); one or none uses the singular text.
        mManageToolBar = new LeEditToolBar(getContext(), 1, R.string.common_delete, 0, 0,
                false, new LeEditToolBar.LeEditToolBarListener() {
            @Override
            public void onClickToolbarButton(int buttonId) {
                long[] id = getSelectItemId();
                String dialogTitle = null;
                if (id.length > 1) {
                    dialogTitle = getContext().getString(R.string.download_delete_select_tips, id.length);
                } else {
                    dialogTitle = getContext().getString(R.string.download_delete_select);
                }
                showDeleteDialog(getContext(), dialogTitle, R.string.common_delete, TOOLBAR_ID_DELETE);
            }
        });
        mManageToolBar.setVisibility(GONE);
        addView(mManageToolBar);

        // Sets the delete button's enabled state from the current check flags, so it starts
        // disabled when nothing is checked.
        updateDeleteButtonState();
    }

    /**
     * Asks for confirmation before a clear or a delete. The id argument picks which downloads are
     * affected. The ids are collected only on confirm, so the selection at that moment is what
     * counts. The checkbox starts ticked and mDeleteSourceFile is reset to match, so an earlier
     * dialog's choice does not carry over.
     */
    private void showDeleteDialog(Context context, String title, int postiveStringId, final int id) {
        final LeDownloadDeleteDialogContent dialogContent = new LeDownloadDeleteDialogContent(context, R.style.ChooseDialog);
        dialogContent.setMessage(title);
        dialogContent.setPositiveButtonText(postiveStringId);
        String label = getResources().getString(R.string.download_delete_source_file);
        mDeleteSourceFile = true;
        dialogContent.setSingleChoice(label, true, (button, isChecked) -> mDeleteSourceFile = isChecked);
        dialogContent.setOnClickBottomListener(
                new LeDownloadDeleteDialogContent.OnClickBottomListener() {
                    @Override
                    public void onCancelClick() {
                        dialogContent.dismiss();
                    }

                    @Override
                    public void onPositiveClick() {
                        long[] id_array;
                        // Any code other than TOOLBAR_ID_DELETE is treated as clear-all.
                        if (id == TOOLBAR_ID_DELETE) {
                            id_array = getSelectItemId();
                        } else {
                            id_array = getAllItemId();
                        }
                        // Items are paused before they are deleted. The pause is skipped when the
                        // array is empty.
                        if (id_array != null && id_array.length > 0) {
                            LeDownloadManager.getInstance().pauseDownloadItems(id_array);
                        }
                        // The checkbox decides whether records are deleted together with their
                        // files or the records alone.
                        if (mDeleteSourceFile)
                            LeDownloadManager.getInstance().deleteDownloadWithFiles(id_array);
                        else
                            LeDownloadManager.getInstance().deleteDownloadRecord(id_array);

                        // Removes matching notifications: the one tagged in-progress notification,
                        // then one completion notification per id, using the id cast to int.
                        // Exceptions in that loop are ignored, so the dialog still leaves manage
                        // mode and closes.
                        final NotificationManager notificationManager =
                                (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        //clear notification bar
                        final String NOTIFICATION_TAG_ACTIVE = "active";
                        final String NOTIFICATION_TAG_COMPLETE = "complete";
                        final int NOTIFICATION_ID_ACTIVE = 201412;
                        notificationManager.cancel(NOTIFICATION_TAG_ACTIVE, NOTIFICATION_ID_ACTIVE);
                        try {
                            if (id_array != null) {
                                for (long downloadId : id_array) {
                                    notificationManager.cancel(NOTIFICATION_TAG_COMPLETE, (int) downloadId);
                                }
                            }
                        }catch (Exception e){
                        }

                        // Leaves manage mode, which also clears all check flags, and then closes
                        // the dialog. This runs after a clear from normal mode as well.
                        exitManageStatus();
                        dialogContent.dismiss();
                    }
                });
        dialogContent.show();
    }

    /**
     * Shows the widget strip only when the saved guide setting allows it and the widget is not yet
     * added. The show event is logged only when immediately is true and the strip is actually
     * shown.
     */
    private void showGuide(boolean immediately) {
        boolean show = GuideManager.INIT.readDownloadWidget() && !WidgetInstallManager.getInstance(getContext()).isAddedCore(getContext());
        mGuideFloatView.setVisibility(show ? VISIBLE : GONE);
        if (show && immediately) {
            LeStatisticsManager.trackEvent("download_page", "show", "", 0,null);
        }
    }

    /**
     * Callback for the hosting feature framework. Back is consumed only in manage mode, and then
     * it just leaves that mode. Leaving the view also exits manage mode, so the shared static flag
     * is not left set.
     */
    public LeFeatureView.LeFeatureCallback createCallback(final LeSafeRunnable onShowAnimEnd) {
        return new LeFeatureView.LeThemeCallback() {
            @Override
            public boolean useConnectedAnim() {
                return true;
            }

            @Override
            public void onShowAnimEnd() {
                if (onShowAnimEnd != null) {
                    onShowAnimEnd.runSafely();
                }
            }

            @Override
            public boolean shouldConsumeKeyBack() {
                return sIsInManage;
            }

            @Override
            public void onKeyBack() {
                exitManageStatus();
            }

            @Override
            public void beforeViewExit(View srcView) {
                if (sIsInManage) {
                    exitManageStatus();
                }
            }
        };
    }

    /**
     * Stacks children from the top: the title bar, with the manage title bar at the same spot when
     * visible, then the guide strip if visible, then the list. From the bottom it places the
     * toolbar at the base and the space view just above it. Example: a height of 1000, a toolbar
     * of 100 and a space view of 40 put the space view at 860 and the toolbar at 900.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LeUI.layoutViewAtPos(mTitleBar, 0, 0);
        if (mManageTitleBar.getVisibility() == VISIBLE) {
            LeUI.layoutViewAtPos(mManageTitleBar, 0, 0);
        }
        int top = mTitleBar.getMeasuredHeight();
        if (mGuideFloatView.getVisibility() == VISIBLE) {
            LeUI.layoutViewAtPos(mGuideFloatView, 0, top);
            top += mGuideFloatView.getMeasuredHeight();
        }

        LeUI.layoutViewAtPos(mContentView, 0, top);

        int availSpaceTop = getMeasuredHeight() - mToolBar.getMeasuredHeight() - mAvailSapceView.getMeasuredHeight();
        LeUI.layoutViewAtPos(mAvailSapceView, 0, availSpaceTop);

        int toolBarTop = getMeasuredHeight() - mToolBar.getMeasuredHeight();
        LeUI.layoutViewAtPos(mToolBar, 0, toolBarTop);

        if (mManageToolBar.getVisibility() == VISIBLE) {
            LeUI.layoutViewAtPos(mManageToolBar, 0, toolBarTop);
        }
    }

    /**
     * Takes the full size offered. Each bar is measured with a height spec of 0, which is
     * unspecified mode, so each bar picks its own height; the guide strip gets exactly
     * GuideItemHeight. The list gets exactly what is left: for example, 1000 minus a title of 120,
     * a toolbar of 100, a space view of 40 and a visible guide of 132 leaves 608.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        mTitleBar.measure(widthMeasureSpec,0);
        mManageTitleBar.measure(widthMeasureSpec,0);
        mAvailSapceView.measure(widthMeasureSpec,0);
        mToolBar.measure(widthMeasureSpec,0);
        mManageToolBar.measure(widthMeasureSpec,0);
        int topHight = 0;
        if(mGuideFloatView.getVisibility() == VISIBLE) {
            mGuideFloatView.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(GuideItemHeight,MeasureSpec.EXACTLY));
            topHight = GuideItemHeight;
        }
        int top = heightSize - mTitleBar.getMeasuredHeight() - mToolBar.getMeasuredHeight() - mAvailSapceView.getMeasuredHeight() - topHight;
        LeUI.measureExactly(mContentView, widthSize, top);
    }


    /**
     * Removes the view first so that adding it to the same container does not fail because it
     * already has a parent. Adding it again also puts it last among the children.
     */
    @Override
    public void addToParent(ViewGroup parent) {
        if (parent != null) {
            parent.removeView(this);
            parent.addView(this);
        }
    }

    /**
     * Leaves manage mode before detaching so the static flag and the check flags are reset.
     */
    @Override
    public void onRemove(ViewGroup parent) {
        if (sIsInManage) {
            exitManageStatus();
        }
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    /**
     * Returns false, so this view never consumes back itself. Manage-mode back handling goes
     * through the callback from createCallback.
     */
    @Override
    public Boolean consumeKeyBack() {
        return false;
    }

    public void updateAvailableSpace() {
        if (mAvailSapceView != null) {
            mAvailSapceView.updateAvailSpace();
        }
    }

    /**
     * Shows select-all as checked only when every entry is checked. An empty list also counts as
     * all checked.
     */
    public void updateSelectAllButton() {
        boolean isChecked = true;
        for (int i = 0; i < mDownloadList.getSize(); i++) {
            if (!mDownloadList.get(i).mIsCheck) {
                isChecked = false;
                break;
            }
        }
        mManageTitleBar.setSelectAllButtonState(isChecked);
    }

    /**
     * Counts the checked entries for the manage title, for example "2" when two entries are
     * ticked.
     */
    public void updateManageTitleBarNum() {
        int count = 0;
        for (int i = 0; i < mDownloadList.getSize(); i++) {
            if (mDownloadList.get(i).mIsCheck) {
                count++;
            }
        }
        mManageTitleBar.updateSelectNumTitle(count);
    }

    /**
     * The delete button is enabled only when at least one entry is checked.
     */
    public void updateDeleteButtonState() {
        int count = 0;
        for (int i = 0; i < mDownloadList.getSize(); i++) {
            if (mDownloadList.get(i).mIsCheck) {
                count++;
            }
        }
        if (count == 0) {
            mManageToolBar.findViewById(LeEditToolBar.BUTTON_ONE_ID).setEnabled(false);
        } else {
            mManageToolBar.findViewById(LeEditToolBar.BUTTON_ONE_ID).setEnabled(true);
        }
    }

    /**
     * Enabled exactly when sDataLoaded is true and the list is non-empty. With sDataLoaded true,
     * the test in parentheses comes down to the size check.
     */
    public void updateClearButtonState() {
        if (LeDownloadManager.sDataLoaded && (mDownloadList.getSize() != 0 || !LeDownloadManager.sDataLoaded)) {
            mToolBar.findViewById(LeEditToolBar.BUTTON_ONE_ID).setEnabled(true);
        } else {
            mToolBar.findViewById(LeEditToolBar.BUTTON_ONE_ID).setEnabled(false);
        }
    }

    /**
     * Sets the static flag, refreshes the model, shows the manage bars and forces every child to
     * redraw.
     */
    public void enterManageStatus() {
        mTitleBar.setTitle(mManageTitle);
        sIsInManage = true;
        mDownloadList.refresh();
        updateManageState(sIsInManage);
        LeUI.forceChildrenInvalidateRecursively(this);
    }

    /**
     * Besides restoring the normal bars, this resets every entry's check flag, so the next manage
     * session starts with nothing selected.
     */
    public void exitManageStatus() {
        mTitleBar.setTitle(mTitle);
        sIsInManage = false;
        mDownloadList.refresh();
        updateManageState(false);
        LeUI.forceChildrenInvalidateRecursively(this);
        for (int i = 0; i < mDownloadList.getSize(); i++) {
            mDownloadList.get(i).mIsCheck = false;
        }
    }

    /**
     * Shows one pair of bars and hides the other. Entering manage mode resets select-all and
     * updates the delete button; leaving it updates the clear button.
     */
    private void updateManageState(boolean isInManage) {
        if (isInManage) {
            mManageTitleBar.setSelectAllButtonState(false);
            mManageTitleBar.setVisibility(VISIBLE);
            mManageToolBar.setVisibility(VISIBLE);
            mTitleBar.setVisibility(GONE);
            mToolBar.setVisibility(GONE);
            updateDeleteButtonState();
        } else {
            mManageTitleBar.setVisibility(GONE);
            mManageToolBar.setVisibility(GONE);
            mTitleBar.setVisibility(VISIBLE);
            mToolBar.setVisibility(VISIBLE);
            updateClearButtonState();
        }
    }

    /**
     * Empties the old model before switching to the new one, then binds the content view to it and
     * updates the clear button. Anything else still holding the old model sees it empty.
     */
    public void setDownloadListMode(LeListViewModel<DownloadInfo> model) {
        mDownloadList.clear();
        mDownloadList = model;
        if (mContentView != null) {
            mContentView.setModel(model);
        }
        updateClearButtonState();
    }

    /**
     * Same as the four-argument constructor's parent handling, but usable after the panel is
     * built.
     */
    public void setParent(ViewGroup parent){
        this.mParent = parent;
        if(mContentView != null){
            mContentView.setParent(mParent);
        }
    }

    /**
     * Hides the guide strip once the widget has been added; showGuide decides again on the next
     * visibility change.
     */
    public void setWidgetInstalled(){
        mGuideFloatView.setVisibility(GONE);
    }

    /**
     * Runs the PDF check only when the list has entries, and asks for the standard PDF MIME type.
     */
    public void checkSpecialFileInDownloadList(){
        if (mDownloadList != null) {
            if (mDownloadList.getSize() > 0) {
                Log.i("DownloadView","checkSpecialFileInDownloadList");
                checkSpecialFileAndShowGuide("application/pdf");
            }
        }
    }

    /**
     * Also fires when an ancestor's visibility changes, because changedView can be an ancestor.
     * Each time the view becomes visible, the guide strip is checked again and its show event is
     * logged if it appears.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility == VISIBLE) {
            showGuide(true);
        }
    }
}
