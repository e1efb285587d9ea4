/*
 * Shows a form for creating, editing or deleting a browser bookmark, or for placing the page on
 * the launcher as a shortcut. The form has title and link fields, a bookmark-or-launcher selector
 * and a target-folder row. Callers fill it through setBookmarkItemModel, setData or
 * setTitleAndLink, which write the outer fields and then push them into the edit panel. The
 * panel's text watchers write user edits back into those same fields, and the nested views read
 * them directly along with the shared sizes, theme drawables and selected path. The title-bar
 * button acts as Save or Delete depending on its current text; in collect mode on pads it flips as
 * the fields drift from or return to their recorded originals. Saving checks the link, then stores
 * the bookmark, creates a shortcut, or first loads the page off-screen to learn a missing title,
 * and finally closes the view by the route that mParent and mFlag select.
 */
package com.lenovo.browser.favorite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.LeThreadCore;
import com.lenovo.browser.core.ui.LeButton;
import com.lenovo.browser.core.ui.LeIconButton;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.core.ui.LeViewGroup;
import com.lenovo.browser.core.ui.dialog.LeAlertDialog;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.explornic.LeBackgroundWebView;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.ui.LeBookmarkTitle;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.home.right.main.LeShortcutUtil;
import com.lenovo.browser.homephone.menu.SlideStrategy;
import com.lenovo.browser.padcontent.utils.BookMarkUtil;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;
import com.lenovo.browser.usercenter.LeUserCenterManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.LeWebViewAndChromeClientAbstractListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The outer view owns all form state, and the three nested panels are inner classes so they can
 * read mViewWidth, mContentPadding, mSubBgDrawable, mSelectPath and the bookmark fields without
 * copies. It handles its own clicks (save and folder row), receives folder picks from the chooser
 * through onFolderChange, and overrides the host-facing addToParent, onRemove and consumeKeyBack.
 */
public class LeBookmarkAddView extends LeFrameViewGroup implements View.OnClickListener,
        LeBookmarkFolderChooserView.LeBookmarkFolderChangeListener, SlideStrategy {
    /**
     * Base paddings in density-independent units; intRes scales them into mContentPadding and
     * mTitlePadding, which the nested panels reuse for insets and divider offsets.
     */
    private static final int UI_CONTENT_PADDING = 16;
    private static final int UI_TITLE_PADDING = 6;
    /**
     * View ids used only to route clicks: the outer onClick switches on ID_MAIN_SAVE and
     * ID_CHOOSE_FOLDER, the add-to panel on ID_ADD_TO_BOOKMARK and ID_ADD_TO_LAUNCHER, and the
     * edit panel on the two clear ids. ID_ADD_TO_BOOKMARK and ID_ADD_TO_LAUNCHER also serve as the
     * two values of mSelectPath.
     */
    private static final int ID_CHOOSE_FOLDER = 1012;
    private static final int ID_MAIN_SAVE = 1011;
    private static final int ID_CLEAR_LINK = 1009;
    private static final int ID_CLEAR_TITLE = 1008;
    /**
     * Upper bound for genColorIndex, whose result runs from 1 to VIOLET inclusive; the edit panel
     * also passes this same value to LeDimen.getItemSize for the clear-button width and the
     * fields' right padding.
     */
    public static final int VIOLET = 7;
    private static final int ID_ADD_TO_LAUNCHER = 1007;
    private static final int ID_ADD_TO_HOME = 1006;
    private static final int ID_ADD_TO_BOOKMARK = 1005;
    private LeBookmarkTitle mLeTitlebar;
    private ScrollView mScrollView;
    private LinearLayout mContentLayout;
    private TextView mAddToTitle;
    private LeBookmarkEditPanel mEditPanel;
    private LeBookmarkAddToPanel mChoosePanel;
    /**
     * Working copies of the form. The text watchers overwrite title and link on every change, and
     * the save path, addBookmark and addToLauncher read them directly. The icon string is passed
     * through unchanged to insert and update.
     */
    private String mBookmarkTitle;
    private String mBookmarkLink;
    private String mBookmarkIcon;
    /**
     * Folder id the bookmark is saved into. It is copied from mCurrentItemModel only when Save is
     * pressed, so folder picks before that only change mCurrentItemModel.
     */
    private long mFolderId = 0;
    /**
     * Target of the Save button, either ID_ADD_TO_BOOKMARK or ID_ADD_TO_LAUNCHER. AsynTitleTask
     * reads it again when the page title arrives, so a switch made in between decides what is
     * finally created.
     */
    private int mSelectPath = ID_ADD_TO_BOOKMARK;
    private int mContentPadding;
    private int mTitlePadding;
    private int mViewWidth;
    private int mViewHeight;
    private LeAlertDialog mNormalDialog;
    /**
     * Id of the bookmark being edited, or -1 for a new one; it is only read by updateBookmark when
     * mUpdate is true.
     */
    private long mBookmarkId = -1;
    /**
     * True makes addBookmark update mBookmarkId instead of inserting. setBookmarkItemModel sets it
     * from its argument, initTitleAndLink and setTitleAndLink clear it, and the collect-mode
     * change tracking turns it on and off.
     */
    private boolean mUpdate = false;
    private LeBookmarkFolderChooserView chooseView;
    /**
     * Target folder shown on the folder row: id 0 with the root folder title until a folder is
     * picked or read from an existing bookmark.
     */
    private LeBookmarkItemModel mCurrentItemModel;
    private LeBookmarkPositionChooseButton mPathChooseBtn;
    private Drawable mSubBgDrawable;
    private Drawable mDivideLine;
    private ViewGroup mParent;
    private Random mRandom;
    /**
     * Close route selector: 0 closes through the control center's drawer back, any other value
     * removes this view from mParent directly. It is reset to 0 after each direct removal and on
     * detach.
     */
    private int mFlag = 0;
    /**
     * Originals recorded by setTitleAndLink in collect mode; the title and link watchers and
     * onFolderChange compare the current values against them.
     */
    private String mBookmarkOldTitle = "";
    private String mBookmarkOldLink = "";
    private String mBookmarkOldFolder = "";
    /**
     * One flag per field that currently differs from its original. The Save label turns back into
     * Delete only when all three are false.
     */
    private boolean titleChange = false;
    private boolean linkChange = false;
    private boolean folderChange = false;
    /**
     * True when the page is already a saved bookmark; set by setSaveButtonText, and on pads it
     * turns on the change tracking that switches the button label.
     */
    private boolean isCollect = false;
    private boolean mIsPhone;

    /**
     * Order matters: intRes creates mCurrentItemModel and the scaled paddings that initViews
     * reads, and applyTheme runs after initViews because it colors mAddToTitle and creates
     * mSubBgDrawable, which every nested panel draws with.
     */
    public LeBookmarkAddView(Context context) {
        super(context);
        setTag("add_bookmark_view");
        // Chooses phone or pad drawables and backgrounds, and whether collect-mode change tracking
        // runs; it only runs on pads.
        mIsPhone = !LeApplicationHelper.isDevicePad();
        intRes();
        initViews();
        applyTheme();
    }

    /**
     * Hosting variant: a non-null mParent switches closing and the folder chooser to parent-based
     * handling instead of the full-screen stack.
     */
    public LeBookmarkAddView(Context context, ViewGroup parent) {
        this(context);
        this.mParent = parent;
    }

    private void intRes() {
        // The default target is the root folder with id 0, so a save without picking a folder
        // lands there.
        mCurrentItemModel = new LeBookmarkItemModel();
        mCurrentItemModel.setId(0L);
        mCurrentItemModel.setTitle(getContext().getString(R.string.root_folder));
        // Seeded from the clock; read only by genColorIndex.
        mRandom = new Random(System.currentTimeMillis());
        mContentPadding = LeUI.getDensityDimen(getContext(), UI_CONTENT_PADDING);
        mTitlePadding = LeUI.getDensityDimen(getContext(), UI_TITLE_PADDING);
    }

    /**
     * Builds the hierarchy: the title bar and a scroll view are the direct children, and the
     * scroll view holds a vertical list of edit panel, "add to" caption, target selector and
     * folder row.
     */
    private void initViews() {
        mLeTitlebar = new LeBookmarkTitle(getContext());
        mLeTitlebar.setIsPhone(mIsPhone);
        mLeTitlebar.setSaveText(getResources().getString(R.string.common_save));
        mLeTitlebar.showSaveButton();
        View saveBtn = mLeTitlebar.getSaveButton();
        // The save button may be missing; in that case there is no Save or Delete action. Giving
        // it ID_MAIN_SAVE routes its click into onClick.
        if (null != saveBtn) {
            saveBtn.setId(ID_MAIN_SAVE);
            saveBtn.setOnClickListener(this);
        }
        // Back follows the same three-way route as a successful save. With a parent and mFlag 0 it
        // goes back through the drawer layer. With a nonzero flag it clears the flag, removes
        // itself from the parent and hides input. Without a parent it leaves full screen.
        mLeTitlebar.setBackAction(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (mParent != null) {
                    if (mFlag == 0) {
                        LeControlCenter.getInstance().backDrawerLayerAndHideInput();
                    } else {
                        mFlag = 0;
                        mParent.removeView(LeBookmarkAddView.this);
                        LeControlCenter.getInstance().hideInput();
                    }
                } else {
                    LeControlCenter.getInstance().backFullScreenAndHideInput();
                }
            }
        });
        addView(mLeTitlebar);
        mScrollView = new ScrollView(getContext());
        addView(mScrollView);
        mContentLayout = new LinearLayout(getContext());
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mContentLayout);
        mEditPanel = new LeBookmarkEditPanel(getContext());
        mContentLayout.addView(mEditPanel);
        mAddToTitle = new TextView(getContext());
        mAddToTitle.setText(R.string.add_to);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The caption gets the content padding on the left, twice that above to set it apart from
        // the fields, and the title padding below; with scaled paddings of 16 and 6 the margins
        // are 16, 32, 0 and 6.
        params.setMargins(mContentPadding, mContentPadding * 2, 0, mTitlePadding);
        mContentLayout.addView(mAddToTitle, params);
        mChoosePanel = new LeBookmarkAddToPanel(getContext());
        mContentLayout.addView(mChoosePanel);
        mPathChooseBtn = new LeBookmarkPositionChooseButton(getContext());
        mPathChooseBtn.setId(ID_CHOOSE_FOLDER);
        mPathChooseBtn.setOnClickListener(this);
        if (mCurrentItemModel != null) {
            mPathChooseBtn.setDescript(mCurrentItemModel.getTitle());
        }
        mContentLayout.addView(mPathChooseBtn);
    }

    /**
     * Switches the label between Delete, for an already collected page, and Save. onClick decides
     * by comparing this text with the Save string, so the label set here selects deleting or
     * saving.
     */
    public void setSaveButtonText(boolean isCollect) {
        this.isCollect = isCollect;
        if (mLeTitlebar != null) {
            View saveButton = (View) mLeTitlebar.getSaveButton();
            if (saveButton != null) {
                if (isCollect) {
                    ((TextView) saveButton).setText(getContext().getString(R.string.common_delete));
                } else {
                    ((TextView) saveButton).setText(getContext().getString(R.string.common_save));
                }
            }
        }
    }

    /**
     * The title and link come from the fields, so they must be set before this runs. A result of 1
     * shows a success toast, 0 shows a not-supported message worded for pad or phone, and any
     * other value shows nothing.
     */
    private void addToLauncher(Bitmap icon, Drawable d, boolean fromCurrentTab) {
        int result = LeShortcutUtil.addShortcutToLauncher(mBookmarkTitle, icon, d, mBookmarkLink);
        if (result == 1) {
            LeControlCenter.getInstance().toast(R.string.add_to_lanucher_success);
        } else if (result == 0) {
            Toast.makeText(getContext(),
                    getContext().getString(LeApplicationHelper.isDevicePad() ? R.string.launcher_not_support_pad : R.string.launcher_not_support),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for confirmation before deleting; cancel removes nothing. The dialog is kept in
     * mNormalDialog so that onRemove can dismiss it.
     */
    private void deleteBookMark() {
        LeControlCenter.getInstance().hideInput();
        String title = getResources().getString(R.string.bookmark_clear_bookmark_title);
        String describe = getResources().getString(R.string.bookmark_delete_tips);
        describe += getResources().getString(R.string.bookmark_delete_bookmark_only);
        mNormalDialog = new LeAlertDialog(getContext(), R.style.ChooseDialog);
        mNormalDialog.setTitle(title)
                .setDescribe(describe, 1)
                .setOnClickBottomListener(new LeAlertDialog.OnClickBottomListener() {

                    @Override
                    public void onPositiveClick() {
                        // Matches on both URL and title exactly, across the whole bookmark list,
                        // so equal bookmarks in several folders are all removed; mBookmarkId is
                        // not used here.
                        LeListViewModel<LeBookmarkItemModel> bookmarkList = LeBookmarkManager.getInstance().getBookmarkList();
                        boolean update = false;
                        LeBookmarkManager.getInstance().exitManageView();
                        // Matches are collected first and deleted in a second pass, so
                        // deleteBookmark never runs while the list model is still being walked.
                        List<LeBookmarkItemModel> list = new ArrayList<LeBookmarkItemModel>();
                        for (int i = 0; i < bookmarkList.getSize(); i++) {
                            LeBookmarkItemModel leBookmarkItemModel = bookmarkList.get(i);
                            if (leBookmarkItemModel.getUrl().equals(mBookmarkLink) && leBookmarkItemModel.getTitle().equals(mBookmarkTitle)) {
                                list.add(leBookmarkItemModel);
                            }
                        }
                        if (list.size() > 0) {
                            update = true;
                        }
                        Iterator<LeBookmarkItemModel> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            LeBookmarkItemModel individualBookmark = iterator.next();
                            LeBookmarkManager.getInstance().deleteBookmark(individualBookmark.getId());
                        }
                        // Sync only when at least one bookmark was deleted; the drawer closes and
                        // the statistic is logged either way.
                        if (update) {
                            LeUserCenterManager.getInstance().startSyncBookMarksData(true);
                        }
                        LeControlCenter.getInstance().backDrawerLayerAndHideInput();
                        LeStatisticsManager.noParamStatistics("new_bookmark_delete", "click");
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).show();
    }

    /**
     * Example: a 400x800 spec with a 56-tall title bar measures the scroll view at exactly
     * 400x744. mViewWidth is stored before the children are measured because the nested panels
     * size themselves from it rather than from their specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        mViewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (null != mLeTitlebar) {
            // A height spec of 0 is UNSPECIFIED with size 0, which lets the title bar pick its own
            // height before the scroll view gets what remains.
            mLeTitlebar.measure(widthMeasureSpec, 0);
        }
        if (null != mScrollView) {
            LeUI.measureExactly(mScrollView, mViewWidth, mViewHeight - mLeTitlebar.getMeasuredHeight());
        }
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    /**
     * The title bar sits at the top-left, and the scroll view starts directly under it, at the
     * title bar's measured height.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int titleHeight;
        LeUI.layoutViewAtPos(mLeTitlebar, 0, 0);
        titleHeight = mLeTitlebar.getMeasuredHeight();
        LeUI.layoutViewAtPos(mScrollView, 0, titleHeight);
    }

    /**
     * Routes the title-bar button and the folder row; the other buttons have their own listeners
     * in the nested panels.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case ID_MAIN_SAVE:
                View saveButton = (View) mLeTitlebar.getSaveButton();
                // The button label chooses between saving and deleting; setSaveButtonText, the
                // text watchers and onFolderChange keep it current.
                if (((TextView) saveButton).getText().equals(getContext().getString(R.string.common_save))) {
                    // The folder picked so far is committed only now.
                    mFolderId = mCurrentItemModel.getId();
                    LeLog.d("zjy mBookmarkLink: " + mBookmarkLink);
                    LeLog.d("zjy mBookmarkTitle: " + mBookmarkTitle);
                    LeLog.d("zjy mSelectPath: " + mSelectPath);
                    // Checks run in order: empty link, then not recognized as a URL, then the file
                    // scheme. Each failure shows a toast and returns, leaving the view open with
                    // its input intact.
                    if (LeUtils.isEmptyString(mBookmarkLink)) {
                        Toast.makeText(getContext(), R.string.homegrid_empty_url, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!LeUtils.checkStringIsUrl(mBookmarkLink)) {
                        Toast.makeText(getContext(), R.string.homegrid_wrong_url, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mBookmarkLink.startsWith("file://")) {
                        Toast.makeText(getContext(), R.string.homegrid_wrong_url, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    switch (mSelectPath) {
                        case ID_ADD_TO_BOOKMARK:
                            // With an empty title the save is handed to AsynTitleTask's title
                            // callback; the code below still closes the view straight away.
                            if (LeUtils.isEmptyString(mBookmarkTitle)) {
                                // Load the page in the background to fetch its title first
                                LeSafeRunnable task = new LeSafeRunnable() {
                                    @Override
                                    public void runSafely() {
                                        AsynTitleTask asynTitleTask = new AsynTitleTask(getContext());
                                        asynTitleTask.loadUrl(mBookmarkLink);
                                    }
                                };
                                // Posted with zero delay to the main looper, so the background web
                                // view is created only after this click handler has returned.
                                LeThreadCore.getInstance().postOnMainLooper(task, 0);
                            } else {
                                addBookmark();
                            }
                            break;
                        // Same deferral for shortcuts. With a title present the shortcut uses the
                        // default home icon and no drawable.
                        case ID_ADD_TO_LAUNCHER:
                            if (LeUtils.isEmptyString(mBookmarkTitle)) {
                                LeSafeRunnable task = new LeSafeRunnable() {
                                    @Override
                                    public void runSafely() {
                                        AsynTitleTask asynTitleTask = new AsynTitleTask(getContext());
                                        asynTitleTask.loadUrl(mBookmarkLink);
                                    }
                                };
                                LeThreadCore.getInstance().postOnMainLooper(task, 0);
                            } else {
                                Bitmap icon = LeUtils.getBitmapUsingDrawable(getContext(), R.drawable.home_icon_default);
                                addToLauncher(icon, null, false);
                            }
                            break;
                    }
                    // Leaves bookmark manage mode if it is active before the form closes.
                    if (LeBookmarkManager.sInManage) {
                        LeBookmarkManager.getInstance().exitManageView();
                    }
                    // Same close route as the title bar's back action.
                    if (mParent != null) {
                        if (mFlag == 0) {
                            LeControlCenter.getInstance().backDrawerLayerAndHideInput();
                        } else {
                            mFlag = 0;
                            LeControlCenter.getInstance().hideInput();
                            mParent.removeView(LeBookmarkAddView.this);
                            LeControlCenter.getInstance().hideInput();
                        }
                    } else {
                        LeControlCenter.getInstance().backFullScreenAndHideInput();
                    }
                } else {
                    deleteBookMark();
                }
                break;
            // With a parent, a new chooser is created and stacked on the parent on every click.
            // Without one, the chooser is built once, reused, and shown full screen. Either way
            // the pick comes back through onFolderChange.
            case ID_CHOOSE_FOLDER:
                if (mParent != null) {
                    chooseView = new LeBookmarkFolderChooserView(getContext(), mParent, mCurrentItemModel, this, true);
                    mParent.addView(chooseView);
                    mParent.requestLayout();
                } else {
                    if (chooseView == null) {
                        chooseView = new LeBookmarkFolderChooserView(getContext(), mCurrentItemModel, this, true);
                    }
                    LeControlCenter.getInstance().showFullScreen(chooseView, chooseView.createCallback());
                }
                break;
        }
    }

    /**
     * Posting lets callers on any thread show a toast; it runs on the main looper with no delay.
     */
    public void showToastAsync(final int id) {
        LeThreadCore.getInstance().postOnMainLooper(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LeUtils.showToast(getContext(), id);
            }
        }, 0);
    }

    @Override
    public void addToParent(ViewGroup parent) {
        // Removed first, so adding again to the same parent works and puts this view on top.
        if (null != parent) {
            parent.removeView(this);
            parent.addView(this);
        }
    }

    /**
     * Besides detaching, this dismisses an open delete dialog so it does not outlive the view.
     */
    @Override
    public void onRemove(ViewGroup parent) {
        if (null != parent) {
            parent.removeView(this);
        }
        if (null != mNormalDialog) {
            mNormalDialog.dismiss();
            mNormalDialog = null;
        }
    }

    /**
     * Folders are compared by title, not by id, so a different folder with the same title counts
     * as unchanged. Whatever the mode, the pick then becomes the target and the row shows its
     * title.
     */
    @Override
    public void onFolderChange(LeBookmarkItemModel folderModel) {
        // Only pad collect mode tracks changes. A title different from the original shows Save and
        // sets mUpdate. A matching title brings back Delete only when title and link are unchanged
        // too; otherwise the save stays an update.
        if (!mIsPhone && isCollect) {
            if (!mBookmarkOldFolder.equals(folderModel.getTitle())) {
                folderChange = true;
                View saveButton = (View) mLeTitlebar.getSaveButton();
                if (null != saveButton) {
                    ((TextView) saveButton).setText(getContext().getString(R.string.common_save));
                    mUpdate = true;
                }
            } else {
                if (!titleChange && !linkChange) {
                    View saveButton = (View) mLeTitlebar.getSaveButton();
                    if (null != saveButton) {
                        ((TextView) saveButton).setText(getContext().getString(R.string.common_delete));
                        mUpdate = false;
                    }
                    folderChange = false;
                } else {
                    folderChange = false;
                    mUpdate = true;
                }
            }
        }
        mCurrentItemModel = folderModel;
        if (mCurrentItemModel != null && null != mPathChooseBtn) {
            mPathChooseBtn.setDescript(mCurrentItemModel.getTitle());
        }
    }

    /**
     * A null item or a folder resets the view to an empty new-bookmark form. Otherwise the form is
     * filled from the item, the target is reset to bookmarks, the folder row shows the item's
     * parent, and the title bar switches to edit mode.
     */
    public void setBookmarkItemModel(LeBookmarkItemModel itemModel, boolean isUpdate) {
        if (itemModel == null || itemModel.isFolder()) {
            setTitleAndLink("", "", "", null);
            if (mLeTitlebar != null) {
                mLeTitlebar.setTitle(R.string.new_bookmark);
            }
            return;
        }
        mBookmarkTitle = itemModel.getTitle();
        mBookmarkLink = itemModel.getUrl();
        mBookmarkId = itemModel.getId();
        mBookmarkIcon = itemModel.getIcon();
        // Decides whether Save will update this id or insert a new bookmark.
        mUpdate = isUpdate;
        if (mCurrentItemModel == null) {
            mCurrentItemModel = new LeBookmarkItemModel();
        }
        mSelectPath = ID_ADD_TO_BOOKMARK;
        if (mChoosePanel != null) {
            mChoosePanel.refresh();
        }
        // If the parent folder cannot be found, the id is still set, but the row keeps the
        // previous folder title.
        mCurrentItemModel.setId(itemModel.getParent());
        LeBookmarkSqlModel parentModel = LeBookmarkManager.getInstance().getItemModelById(itemModel.getParent());
        if (parentModel != null) {
            String title = parentModel.getTitle();
            mCurrentItemModel.setTitle(title);
        }
        if (mCurrentItemModel != null) {
            mPathChooseBtn.setDescript(mCurrentItemModel.getTitle());
        }
        if (mEditPanel != null) {
            // refreshData pushes the fields into the edit texts, which fires the watchers, and
            // they write the same values back.
            mEditPanel.refreshData();
        }
        if (mLeTitlebar != null) {
            mLeTitlebar.setTitle(R.string.edit_bookmark);
        }
    }

    /**
     * Drops the cached chooser so the next folder click builds a fresh one, and resets mFlag so
     * the next showing closes through the drawer unless setBackFlag is called again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (chooseView != null) {
            chooseView = null;
        }
        mFlag = 0;
    }

    /**
     * The app-store entry's name for setBookmarkItemModel: null opens an empty new-bookmark form.
     */
    public void setData(LeBookmarkItemModel itemModel, boolean isUpdate) {
        setBookmarkItemModel(itemModel, isUpdate);
    }

    /**
     * The app-store entry's name for createCallback.
     */
    public LeFeatureView.LeFeatureCallback getFullScreenParams() {
        return createCallback();
    }

    /**
     * Full-screen callback with the connected animation. Once the show animation ends, it asks the
     * edit panel to focus an empty title and raise the keyboard.
     */
    public LeFeatureView.LeFeatureCallback createCallback() {
        return new LeFeatureView.LeThemeCallback() {
            @Override
            public boolean useConnectedAnim() {
                return true;
            }

            @Override
            public void beforeViewExit(View v) {

            }

            @Override
            public void onShowAnimEnd() {
                mEditPanel.invokeInput();
            }
        };
    }

    /**
     * Returns false, so this view does not consume the back key.
     */
    @Override
    public Boolean consumeKeyBack() {
        return false;
    }

    /**
     * On phones, or when the page is not collected, the form is filled as a new bookmark from the
     * given title and link. On a pad in collect mode with a web view, the saved bookmark matching
     * the link is loaded and its values recorded as originals. Without a web view, the first case
     * applies.
     */
    public void setTitleAndLink(String title, String link, String icon, LeWebView wv) {
        if (mIsPhone || !isCollect) {
            initTitleAndLink(title, link, icon);
        } else {
            if (wv != null) {
                // Looked up by link. If nothing matches, the fields keep their earlier values, yet
                // the originals are still recorded from them and mUpdate is false.
                LeBookmarkItemModel itemModel = BookMarkUtil.getCurrBookMarkModel(link);
                if (itemModel != null) {
                    mCurrentItemModel = new LeBookmarkItemModel();
                    mCurrentItemModel.setId(itemModel.getParent());
                    mBookmarkTitle = itemModel.getTitle();
                    mBookmarkIcon = itemModel.getIcon();
                    mBookmarkLink = itemModel.getUrl();
                    mBookmarkId = itemModel.getId();
                }
                mUpdate = false;
                // The originals are set before refreshData below, so the watchers see matching
                // text and keep the Delete label.
                mBookmarkOldTitle = mBookmarkTitle;
                mBookmarkOldLink = mBookmarkLink;
                LeBookmarkSqlModel parentModel = null;
                if (itemModel != null) {
                    parentModel = LeBookmarkManager.getInstance().getItemModelById(itemModel.getParent());
                }
                if (parentModel != null) {
                    String folderTitle = parentModel.getTitle();
                    mBookmarkOldFolder = folderTitle;
                    if (mCurrentItemModel != null) {
                        mCurrentItemModel.setTitle(folderTitle);
                        mPathChooseBtn.setDescript(folderTitle);
                    }
                } else {
                    if (itemModel != null) {
                        LeBookmarkSqlModel parentFolder = LeBookmarkManager.getInstance().getItemModelById(
                                itemModel.getParent());
                        String folderTitle;
                        // A missing parent falls back to the title of item 0, the root folder.
                        if (parentFolder == null) {
                            folderTitle = LeBookmarkManager.getInstance().getItemModelById(0).getTitle();
                        } else {
                            folderTitle = parentFolder.getTitle();
                        }
                        mCurrentItemModel.setTitle(folderTitle);
                        mPathChooseBtn.setDescript(mCurrentItemModel.getTitle());
                        mBookmarkOldFolder = mCurrentItemModel.getTitle();
                    }
                }
            } else {
                initTitleAndLink(title, link, icon);
            }
        }
        // Every branch resets the target to bookmarks and syncs the selector buttons and folder
        // row with it.
        mSelectPath = ID_ADD_TO_BOOKMARK;
        if (mChoosePanel != null) {
            mChoosePanel.refresh();
        }
        if (mEditPanel != null) {
            mEditPanel.refreshData();
        }
        if (mLeTitlebar != null) {
            // The title bar says "new bookmark" only when both fields are empty, otherwise "add
            // bookmark". For example, a link of about:blank is cleared by initTitleAndLink and
            // gets the new-bookmark title.
            if (TextUtils.isEmpty(mBookmarkTitle) && mBookmarkLink.isEmpty()) {
                mLeTitlebar.setTitle(R.string.new_bookmark);
            } else {
                mLeTitlebar.setTitle(R.string.add_bookmark);
            }
        }
    }

    /**
     * Resets to a new bookmark in the root folder: the given values, id -1, no update, and folder
     * id 0 with the root title.
     */
    private void initTitleAndLink(String title, String link, String icon) {
        mBookmarkTitle = title;
        mBookmarkLink = link;
        mBookmarkIcon = icon;
        // Blank pages and the built-in start page are not prefilled
        if ((!TextUtils.isEmpty(title) && title.equals("about:blank")) || ((!TextUtils.isEmpty(link) && link.equals("about:blank")))) {
            mBookmarkTitle = "";
            mBookmarkLink = "";
            mBookmarkIcon = "";
        }

        if (!TextUtils.isEmpty(link) && link.equals("https://portal.example/pad/index.html")) {
            mBookmarkTitle = "";
            mBookmarkLink = "";
            mBookmarkIcon = "";
        }
        // -1 marks no stored bookmark, and with mUpdate false, Save inserts.
        mBookmarkId = -1;
        mUpdate = false;
        if (mCurrentItemModel == null) {
            mCurrentItemModel = new LeBookmarkItemModel();
        }
        mCurrentItemModel.setId(0L);
        mCurrentItemModel.setTitle(getContext().getString(R.string.root_folder));
        if (mCurrentItemModel != null) {
            mPathChooseBtn.setDescript(mCurrentItemModel.getTitle());
        }
    }

    /**
     * Rebuilds the theme drawables and colors for this view; the nested panels have their own
     * onThemeChanged.
     */
    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    /**
     * The default theme and the others use different backgrounds, each chosen for phone or pad.
     * mSubBgDrawable, which all three panels paint, gets a theme color, and its callback is set so
     * it can invalidate this view.
     */
    private void applyTheme() {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            if (mIsPhone) {
                setBackgroundResource(R.drawable.bg_phone_drawer);
            } else {
                setBackgroundResource(R.drawable.bg_drawer_featureview);
            }
            mSubBgDrawable = new ColorDrawable(LeTheme.getColor("Settings_SettingGroupView_BackgroundColor"));
        } else {
            if (mIsPhone) {
                setBackgroundResource(R.drawable.bg_phone_drawer_dark);
            } else {
                setBackgroundResource(R.drawable.bg_drawer_featureview_dark);
            }
            mSubBgDrawable = new ColorDrawable(getContext().getResources().getColor(R.color.feature_titlebar_icon));
        }
        mSubBgDrawable.setCallback(this);
        // Divider drawn by the edit panel between its rows and by the folder row along its top.
        mDivideLine = LeTheme.getDrawable("divide_line");
        if (mAddToTitle != null) {
            mAddToTitle.setTextColor(LeTheme.getColor("BookmarkAddView_Title_TextColor"));
        }
    }

    /**
     * Shows or hides the title bar's back button; true shows it.
     */
    public void setTitleBackStatus(boolean isBack) {
        if (mLeTitlebar != null) {
            if (!isBack) {
                mLeTitlebar.hideBackButton();
            } else {
                mLeTitlebar.showBackButton();
            }
        }
    }

    /**
     * The update path writes the existing record and syncs. The insert path refuses a link already
     * stored under mFolderId with a toast and returns before the statistic. Otherwise it inserts
     * asynchronously, shows success, refreshes the manager only if its data is already loaded, and
     * syncs.
     */
    private void addBookmark() {
        LeLog.d("zjy mFolderId: " + mFolderId);
        if (mUpdate) {
            LeBookmarkManager.getInstance().updateBookmark(mBookmarkId, mFolderId, mBookmarkTitle, mBookmarkLink, mBookmarkIcon);
            LeUserCenterManager.getInstance().startSyncBookMarksData(false);
        } else {
            if (LeBookmarkManager.containBookmarkWithUrl(mFolderId, mBookmarkLink)) {
                LeControlCenter.getInstance().toast(R.string.bookmark_same_url_tip);
                return;
            } else {
                LeBookmarkSqlOperator.getInstance().insertBookmarkAsync(mFolderId, mBookmarkTitle, mBookmarkLink, mBookmarkIcon);
                LeControlCenter.getInstance().toast(R.string.bookmark_add_success);
                if (LeBookmarkManager.getInstance().getHasLoadedData()) {
                    LeBookmarkManager.getInstance().refreshDataAsync();
                }
                LeUserCenterManager.getInstance().startSyncBookMarksData(false);
            }
        }
        // Logged for both update and insert, with the saved link as a parameter.
        ParamMap map = new ParamMap();
        map.put(1, "url", mBookmarkLink);
        LeStatisticsManager.trackEvent("bookmark", "save", null, 0, map);
    }

    /**
     * Same effect as the two-argument constructor: a non-null parent switches closing and folder
     * choosing to the parent-based route.
     */
    public void setParent(ViewGroup parent) {
        this.mParent = parent;
    }

    /**
     * Nonzero makes the next close remove this view from mParent directly instead of going back
     * through the drawer.
     */
    public void setBackFlag(int flag) {
        this.mFlag = flag;
    }

    /**
     * Loads the link in an off-screen web view only to learn the page title, then finishes the
     * pending save with it. As an inner class it writes mBookmarkTitle and calls addBookmark or
     * addToLauncher on the outer view.
     */
    public class AsynTitleTask extends LeWebViewAndChromeClientAbstractListener {
        private LeWebView mExploreView;
        private String mUrl;
        private boolean mTitleHandled = false;

        public AsynTitleTask(Context context) {
            mExploreView = new LeBackgroundWebView(context);
            mExploreView.setSupportMultiWindow(false);
            mExploreView.setTag("explore_view");
            mExploreView.setListener(this);
        }

        public void loadUrl(String url) {
            mExploreView.loadUrl(url);
            mUrl = url;
        }

        /**
         * Empty titles are skipped, so the task keeps waiting. Once a non-empty title has been
         * used, the flag makes later callbacks return, so the bookmark or shortcut is created only
         * once.
         */
        @Override
        public void onReceivedTitle(LeWebView view, String title) {
            if (mTitleHandled) {
                return;
            }
            // mSelectPath is read at callback time, not at click time.
            switch (mSelectPath) {
                case ID_ADD_TO_BOOKMARK:
                    if (!LeUtils.isEmptyString(title)) {
                        mTitleHandled = true;
                        mBookmarkTitle = title;
                        addBookmark();
                    }
                    break;
                case ID_ADD_TO_LAUNCHER:
                    if (!LeUtils.isEmptyString(title)) {
                        mTitleHandled = true;
                        mBookmarkTitle = title;
                        Bitmap icon = LeUtils.getBitmapUsingDrawable(getContext(), R.drawable.home_icon_default);
                        addToLauncher(icon, null, false);
                    }
                    break;
            }
        }
    }

    /**
     * Two-choice selector for bookmark or launcher. A choice writes mSelectPath and shows or hides
     * the folder row.
     */
    private class LeBookmarkAddToPanel extends LeFrameViewGroup implements OnClickListener {
        private static final int UI_CONTENT_PADDING = 5;
        /**
         * The panel is 154 dp tall, and the buttons are inset from it by the sub padding.
         */
        private static final int UI_VIEW_HEIGHT = 154;
        private int mAddViewWidth;
        private LeBookmarkAddToPanelButton mToBookmark;
        private LeBookmarkAddToPanelButton mToLauncher;
        private int mAddViewHeight;
        private int mSubContentPadding;
        private int mSubButtonHeight;
        private int mSubButtonWidth;

        public LeBookmarkAddToPanel(Context context) {
            super(context);
            // ViewGroups skip onDraw unless this flag is cleared; the panel needs onDraw to paint
            // the shared background.
            setWillNotDraw(false);
            initRes();
            initViews();
            // applyTheme runs after initViews because it sets the images on both buttons, and each
            // button reads its image when it is measured.
            applyTheme();
        }

        private void initRes() {
            mAddViewHeight = LeUI.getDensityDimen(getContext(), UI_VIEW_HEIGHT);
            mSubContentPadding = LeUI.getDensityDimen(getContext(), UI_CONTENT_PADDING);
        }

        private void applyTheme() {
            String drawableBookmark;
            String drawableLauncher;
            if (mIsPhone) {
                drawableBookmark = "bookmark_add_to_bookmark";
                drawableLauncher = "bookmark_add_to_launcher";
            } else {
                drawableBookmark = "pad_book_add_to_bookmark";
                drawableLauncher = "pad_book_add_to_launcher";
            }
            mToBookmark.setImage(LeTheme.getDrawableWithStateColor(drawableBookmark, "bookmark_type_icon"));
            mToLauncher.setImage(LeTheme.getDrawableWithStateColor(drawableLauncher, "bookmark_type_icon"));
        }

        private void initViews() {
            mToBookmark = new LeBookmarkAddToPanelButton(getContext(), getContext().getString(R.string.pad_bookmark));
            mToBookmark.setId(ID_ADD_TO_BOOKMARK);
            // Starts selected to match the default mSelectPath.
            mToBookmark.setSelected(true);
            mToBookmark.setOnClickListener(this);
            mToLauncher = new LeBookmarkAddToPanelButton(getContext(), getContext().getString(R.string.pad_launcher));
            mToLauncher.setId(ID_ADD_TO_LAUNCHER);
            mToLauncher.setOnClickListener(this);
            addView(mToBookmark);
            addView(mToLauncher);
        }

        /**
         * Width comes from the outer mViewWidth, not from the spec. Example: mViewWidth 400 with
         * scaled paddings 16 and 5 gives a button width of (400-32-10)/3 = 119 and a height of
         * 154-10 = 144, in a 400x154 panel.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            mAddViewWidth = mViewWidth;
            mSubButtonWidth = (mAddViewWidth - mContentPadding * 2 - mSubContentPadding * 2) / 3;
            mSubButtonHeight = mAddViewHeight - mSubContentPadding * 2;
            for (int i = 0; i < getChildCount(); i++) {
                LeUI.measureExactly(getChildAt(i), mSubButtonWidth, mSubButtonHeight);
            }
            setMeasuredDimension(mAddViewWidth, mAddViewHeight);
        }

        /**
         * Same numbers: x starts at 21. Child 0 adds 0 + 39, giving 60. Child 1 adds 119 + 39,
         * giving 218. Both children sit 5 below the top.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int x = mContentPadding + mSubContentPadding;
            for (int i = 0; i < getChildCount(); i++) {
                int width = getChildAt(i).getMeasuredWidth();
                x += width * i + width / 3;
                LeUI.layoutViewAtPos(getChildAt(i), x, mSubContentPadding);
            }
        }

        /**
         * Paints only the shared background; each button draws itself on top.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            mSubBgDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            mSubBgDrawable.draw(canvas);
        }

        /**
         * Hides the keyboard on either choice, then updates both selection states, mSelectPath and
         * the folder row.
         */
        @Override
        public void onClick(View v) {
            if (mToBookmark == null || mToLauncher == null) {
                return;
            }
            int id = v.getId();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            switch (id) {
                case ID_ADD_TO_BOOKMARK:
                    mToBookmark.setSelected(true);
                    mToLauncher.setSelected(false);
                    mSelectPath = ID_ADD_TO_BOOKMARK;
                    if (mPathChooseBtn != null) {
                        mPathChooseBtn.setVisibility(VISIBLE);
                    }
                    break;
                case ID_ADD_TO_LAUNCHER:
                    mToBookmark.setSelected(false);
                    mToLauncher.setSelected(true);
                    mSelectPath = ID_ADD_TO_LAUNCHER;
                    if (mPathChooseBtn != null) {
                        // addToLauncher takes no folder, so the folder row is hidden while the
                        // launcher is chosen.
                        mPathChooseBtn.setVisibility(GONE);
                    }
                    break;
            }
        }

        /**
         * Applies the current mSelectPath to the buttons and folder row without hiding the
         * keyboard; callers set mSelectPath first.
         */
        public void refresh() {
            switch (mSelectPath) {
                case ID_ADD_TO_BOOKMARK:
                    mToBookmark.setSelected(true);
                    mToLauncher.setSelected(false);
                    if (mPathChooseBtn != null) {
                        mPathChooseBtn.setVisibility(VISIBLE);
                    }
                    break;
                case ID_ADD_TO_LAUNCHER:
                    mToBookmark.setSelected(false);
                    mToLauncher.setSelected(true);
                    if (mPathChooseBtn != null) {
                        mPathChooseBtn.setVisibility(GONE);
                    }
                    break;
            }
        }

        @Override
        public void onThemeChanged() {
            super.onThemeChanged();
            applyTheme();
        }

        /**
         * Draws an image above a centered caption. The panel measures it at mSubButtonWidth by
         * mSubButtonHeight, and drawing uses those outer values rather than the button's own size.
         */
        class LeBookmarkAddToPanelButton extends LeViewGroup {
            private Drawable mImageDrawable;
            private int mImageWidth;
            private int mImageHeight;
            private int mTextAreaHeight;
            private int mImagePadding;
            private int mRoundSize;
            private RectF mBgRectF;
            private Paint mBgPaint;
            private Paint mTitlePaint;
            private int mTitleTextColor;
            private int mTitleTextColorSelected;
            private String mAddToTitle;

            private static final int UI_ROUND_SIZE = 3;
            private static final int UI_TEXT_AREA_HEIGHT = 30;
            private static final int UI_IMAGE_PADDING = 0;

            public LeBookmarkAddToPanelButton(Context context, String title) {
                super(context);
                mAddToTitle = title;
                initResource();
                applyTheme();
                setWillNotDraw(false);
            }

            /**
             * Sizes are rescaled here along with the colors, so a theme change reloads both.
             */
            private void applyTheme() {
                mImagePadding = LeUI.getDensityDimen(getContext(), UI_IMAGE_PADDING);
                mRoundSize = LeUI.getDensityDimen(getContext(), UI_ROUND_SIZE);
                mTextAreaHeight = LeUI.getDensityDimen(getContext(), UI_TEXT_AREA_HEIGHT);
                mTitleTextColor = LeTheme.getColor("BookmarkAddView_AddToPanel_Button_TextColor");
                mTitleTextColorSelected = LeTheme.getColor("BookmarkAddView_AddToPanel_Button_TextColor_Selected");

            }

            private void initResource() {
                mBgRectF = new RectF();
                mBgPaint = new Paint();
                mBgPaint.setAntiAlias(true);
                mBgPaint.setStyle(Paint.Style.FILL);
                mTitlePaint = new Paint();
                mTitlePaint.setAntiAlias(true);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // The image height fills what remains above the text area, and the width keeps the
                // drawable's aspect ratio. Example: 144-30-0 = 114 tall, and a 48x40 drawable
                // gives 114*48/40 = 136 wide. setImage must be called before the first measure.
                mImageHeight = mSubButtonHeight - mTextAreaHeight - mImagePadding * 2;
                mImageWidth = mImageHeight
                        * mImageDrawable.getMinimumWidth()
                        / mImageDrawable.getMinimumHeight();
            }

            public void setImage(Drawable drawable) {
                mImageDrawable = drawable;
            }

            @Override
            protected void onDraw(Canvas canvas) {
                // The pressed look is a rounded rectangle over the whole button, drawn first so
                // the text and image stay on top.
                if (isPressed()) {
                    mBgRectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
                    mBgPaint.setColor(LeThemeOldApi.getPressBgColor());
                    canvas.drawRoundRect(mBgRectF, mRoundSize, mRoundSize, mBgPaint);
                }
                if (isSelected()) {
                    mTitlePaint.setTextSize(LeDimen.getTextSize(1));
                    mTitlePaint.setColor(mTitleTextColorSelected);
                } else {
                    mTitlePaint.setTextSize(LeDimen.getTextSize(1));
                    mTitlePaint.setColor(mTitleTextColor);
                }

                // ty centers the text within the text-area height and is shifted down to the
                // bottom band; for a 144-tall button the band starts at 114, so the baseline is at
                // 114 + ty.
                int ty = LeTextUtil.calcYWhenAlignCenter(mTextAreaHeight, mTitlePaint);
                int tx = (int) ((mSubButtonWidth - mTitlePaint.measureText(mAddToTitle)) / 2);
                canvas.drawText(mAddToTitle, tx, mSubButtonHeight - mTextAreaHeight + ty, mTitlePaint);
                if (mImageDrawable != null) {
                    // The drawable takes the button's state, such as selected, except while
                    // pressed.
                    if (!isPressed()) {
                        mImageDrawable.setState(getDrawableState());
                    }
                    // The image is centered horizontally, and vertically within the area above the
                    // text.
                    int left = (mSubButtonWidth - mImageWidth) / 2;
                    int top = (mSubButtonHeight - mTextAreaHeight - mImageHeight) / 2;
                    mImageDrawable.setBounds(left, top, left + mImageWidth, top + mImageHeight);
                    mImageDrawable.draw(canvas);
                }
            }

            @Override
            public void onThemeChanged() {
                super.onThemeChanged();
                applyTheme();
            }
        }
    }

    /**
     * nextInt with this bound is never negative, so the remainder is 0 to 6 and the result 1 to 7.
     * Example: 15 % 7 = 1, which returns 2.
     */
    private int genColorIndex() {
        int randomColorIndex = mRandom.nextInt(Integer.MAX_VALUE) % VIOLET;
        LeLog.d("zjy genColorIndex randomColorIndex: " + randomColorIndex);
        randomColorIndex = randomColorIndex + 1;
        return randomColorIndex;
    }

    /**
     * One-line row with the title on the left and the folder name right-aligned before a forward
     * icon; its click reaches the outer onClick through ID_CHOOSE_FOLDER.
     */
    private class LeBookmarkPositionChooseButton extends LeView {
        private static final int UI_TEXT_PADDING = 16;
        private static final int UI_EXPAND_ICON_SIZE = 15;
        private static final int UI_SHADOW_SIZE = 0;
        private static final int UI_SHADOW_BOTTOM_SIZE = 0;
        private RectF mBgRectF;
        private int mShadowSize;
        private int mShadowBottomSize;
        private Paint mBgPaint;
        private Paint mTitlePaint;
        private Paint mSubTitlePaint;
        private Drawable mSettingExpandDrawable;
        private String mTitle;
        private String mDescript;
        private int mIconSize;
        private int mTitleTextColor;
        private int mTitleTextColorPressed;
        private int mTextPadding;
        private int mButtonWidth;

        public LeBookmarkPositionChooseButton(Context context) {
            super(context);
            setWillNotDraw(false);
            initRes();
            applyTheme();
        }

        private void applyTheme() {
            mShadowSize = LeUI.getDensityDimen(getContext(), UI_SHADOW_SIZE);
            mShadowBottomSize = LeUI.getDensityDimen(getContext(), UI_SHADOW_BOTTOM_SIZE);
            mTextPadding = LeUI.getDensityDimen(getContext(), UI_TEXT_PADDING);
            // Computed here, then replaced in onMeasure, which uses the full mViewWidth.
            mButtonWidth = mViewWidth - mContentPadding * 2;
            mIconSize = LeUI.getDensityDimen(getContext(), UI_EXPAND_ICON_SIZE);
            mBgPaint.setColor(LeTheme.getColor("BookmarkAddView_PositionChooseButton_BackgroundColor"));
            mTitleTextColor = LeTheme.getColor("BookmarkAddView_Title_TextColor");
            mTitleTextColorPressed = LeTheme.getColor("BookmarkAddView_PositionChooseButton_Title_TextColor_Pressed");
            mTitlePaint.setTextSize(LeDimen.getTextSize());
            mSubTitlePaint.setColor(LeTheme.getColor("BookmarkAddView_Title_TextColor"));
            mSubTitlePaint.setTextSize(LeDimen.getSubTextSize());
        }

        private void initRes() {
            mTitle = getContext().getString(R.string.choose_folder);
            mDescript = getContext().getString(R.string.bookmark);
            mSettingExpandDrawable = getContext().getResources().getDrawable(R.drawable.setting_expand_forward);
            mBgRectF = new RectF();
            mBgPaint = new Paint();
            mBgPaint.setAntiAlias(true);
            mBgPaint.setStyle(Paint.Style.FILL);
            mTitlePaint = new Paint();
            mTitlePaint.setAntiAlias(true);
            mSubTitlePaint = new Paint();
            mSubTitlePaint.setAntiAlias(true);
        }

        /**
         * Full outer width, and one list line tall.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            mButtonWidth = mViewWidth;
            setMeasuredDimension(mButtonWidth, LeDimen.getListItemSingleLineHeight());
        }

        /**
         * Invalidates so the row redraws with the new name.
         */
        public void setDescript(String descript) {
            mDescript = descript;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mSubBgDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            mSubBgDrawable.draw(canvas);
            // One-pixel divider along the top edge, starting at the content padding.
            mDivideLine.setBounds(mContentPadding, 0, getMeasuredWidth(), 1);
            mDivideLine.draw(canvas);
            if (isPressed()) {
                mBgRectF.set(mShadowSize, mShadowSize, getMeasuredWidth() - mShadowSize, getMeasuredHeight() - mShadowBottomSize);
                canvas.drawRect(mBgRectF, mBgPaint);
                mTitlePaint.setColor(mTitleTextColorPressed);
            } else {
                mTitlePaint.setColor(mTitleTextColor);
            }
            int ty;
            int start;
            if (mTitle != null && !mTitle.isEmpty()) {
                ty = LeTextUtil.calcYWhenAlignCenter(LeDimen.getListItemSingleLineHeight(), mTitlePaint);
                canvas.drawText(mTitle, mTextPadding, ty, mTitlePaint);
            }
            // Left edge of the icon: 400-16-15 = 369 for a 400 width, with a top of (56-15)/2 = 20
            // for a 56 line.
            start = mButtonWidth - mContentPadding - mIconSize;
            int top = (LeDimen.getListItemSingleLineHeight() - mIconSize) / 2;
            if (mSettingExpandDrawable != null) {
                mSettingExpandDrawable.setBounds(start, top, start + mIconSize, top + mIconSize);
                mSettingExpandDrawable.draw(canvas);
            }
            if (mDescript != null && !mDescript.isEmpty()) {
                // Shorten the folder name with an ellipsis when it does not fit
                int maxDescriptWidth = (int) (mButtonWidth - mTextPadding * 3 - mIconSize - mTitlePaint.measureText(mTitle));
                int textWidth = (int) mSubTitlePaint.measureText(mDescript);
                if (textWidth > maxDescriptWidth) {
                    // breakText returns how many characters fit. With more than 3, the name keeps
                    // index-2 characters plus "...", so 20 that fit become 18 plus the dots. The
                    // shortened text replaces mDescript, so later draws start from it. With 3 or
                    // fewer the full name is drawn.
                    int index = mSubTitlePaint.breakText(mDescript, true, maxDescriptWidth, null);
                    if (index > 3) {
                        mDescript = mDescript.substring(0, index - 2) + "...";
                    }
                }
                // Right-aligns the name so it ends where the icon begins.
                start = (int) (start - mSubTitlePaint.measureText(mDescript));
                ty = LeTextUtil.calcYWhenAlignCenter(LeDimen.getListItemSingleLineHeight(), mSubTitlePaint);
                canvas.drawText(mDescript, start, ty, mSubTitlePaint);
            }
        }
    }

    /**
     * Two single-line fields, title then link, each with a clear button shown only while its field
     * is focused and not empty. The watchers copy text into the outer fields and run collect-mode
     * change tracking.
     */
    private class LeBookmarkEditPanel extends LeFrameViewGroup implements OnClickListener {
        private static final int ITEM_HEIGHT = 32;
        private EditText mTitleEditText;
        private EditText mLinkEditText;
        private LeIconButton mTitleClearBtn;
        private LeIconButton mLinkClearBtn;
        private Drawable mClearBtnDrawable;
        private int mItemHeight;

        public LeBookmarkEditPanel(Context context) {
            super(context);
            setWillNotDraw(false);
            initResources();
            initViews();
            applyTheme();
        }

        private void applyTheme() {
            if (mTitleEditText != null) {
                mTitleEditText.setBackgroundDrawable(null);
                mTitleEditText.setHintTextColor(LeTheme.getColor("BookmarkAddView_Title_TextColor"));
            }
            if (mLinkEditText != null) {
                mLinkEditText.setBackgroundDrawable(null);
                mLinkEditText.setHintTextColor(LeTheme.getColor("BookmarkAddView_Title_TextColor"));
            }
            if (LeThemeManager.getInstance().isDarkTheme()) {
                if (mTitleEditText != null) {
                    mTitleEditText.setTextColor(getContext().getResources().getColor(R.color.white));
                }
                if (mLinkEditText != null) {
                    mLinkEditText.setTextColor(getContext().getResources().getColor(R.color.white));
                }
                if (mClearBtnDrawable != null) {
                    mClearBtnDrawable.setColorFilter(LeColorUtil.getNightColorFilter());
                }
            } else {
                if (mClearBtnDrawable != null) {
                    mClearBtnDrawable.clearColorFilter();
                }
                if (mTitleEditText != null) {
                    mTitleEditText.setTextColor(LeTheme.getColor("BookmarkAddView_EditPanel_Title_TextColor"));
                }
                if (mLinkEditText != null) {
                    mLinkEditText.setTextColor(LeTheme.getColor("BookmarkAddView_EditPanel_Link_TextColor"));
                }
            }
        }

        private void initResources() {
            mClearBtnDrawable = getResources().getDrawable(R.drawable.edit_clear);
            mItemHeight = LeUI.getDensityDimen(getContext(), ITEM_HEIGHT);
        }

        private void initViews() {
            mTitleEditText = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.edittext, null);
            mTitleEditText.setTag("addbookmark_titleedittext");
            mTitleEditText.setHint(getContext().getString(R.string.bookmark_empty_title_tip));
            mTitleEditText.setSingleLine(true);
            // The right padding matches the clear-button width measured in onMeasure, so the text
            // stops short of the button.
            mTitleEditText.setPadding(mContentPadding, 0, LeDimen.getItemSize(VIOLET), 0);
            // Next moves the focus from title to link; the link field's Done ends input.
            mTitleEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            mTitleEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change, including setText from refreshData or a clear button, writes
                    // the outer title.
                    mBookmarkTitle = s.toString();
                    // Pad collect tracking: a title that differs from the original sets
                    // titleChange, shows Save and sets mUpdate. A matching title brings back
                    // Delete only if link and folder are unchanged too; otherwise the save stays
                    // an update.
                    if (!mIsPhone && isCollect) {
                        View saveButton = (View) mLeTitlebar.getSaveButton();
                        if (!mBookmarkOldTitle.equals(mBookmarkTitle)) {
                            titleChange = true;
                            if (null != saveButton) {
                                ((TextView) saveButton).setText(getContext().getString(R.string.common_save));
                                mUpdate = true;
                            }
                        } else {
                            if (!linkChange && !folderChange) {
                                titleChange = false;
                                if (null != saveButton) {
                                    ((TextView) saveButton).setText(getContext().getString(R.string.common_delete));
                                    mUpdate = false;
                                }
                            } else {
                                titleChange = false;
                                mUpdate = true;
                            }
                        }
                    }
                    // Text set while the field is unfocused, for example by refreshData, hides the
                    // clear button instead of showing it.
                    if (mTitleEditText != null && !mTitleEditText.isFocused()) {
                        mTitleClearBtn.setVisibility(View.GONE);
                        return;
                    }

                    refreshButtonState(mTitleClearBtn, mBookmarkTitle, true);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Focus gained shows the clear button if there is a title; focus lost hides it.
            mTitleEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (mTitleEditText != null && !mTitleEditText.isFocused()) {
                        mTitleClearBtn.setVisibility(View.GONE);
                        return;
                    }
                    refreshButtonState(mTitleClearBtn, mBookmarkTitle, hasFocus);
                }
            });
            addView(mTitleEditText);
            mTitleClearBtn = new LeIconButton(getContext());
            mTitleClearBtn.setIcon(mClearBtnDrawable);
            mTitleClearBtn.setId(ID_CLEAR_TITLE);
            mTitleClearBtn.setOnClickListener(this);
            addView(mTitleClearBtn);
            mLinkEditText = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.edittext, null);
            mLinkEditText.setTag("addbookmark_linkedittext");
            mLinkEditText.setHint(getContext().getString(R.string.bookmark_empty_url_tip));
            mLinkEditText.setSingleLine(true);
            mLinkEditText.setPadding(mContentPadding, 0, LeDimen.getItemSize(VIOLET), 0);
            mLinkEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            mLinkEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mLinkEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mBookmarkLink = s.toString();
                    // Same tracking as the title, mirrored for the link against mBookmarkOldLink.
                    if (!mIsPhone && isCollect) {
                        View saveButton = (View) mLeTitlebar.getSaveButton();
                        if (!mBookmarkOldLink.equals(mBookmarkLink)) {
                            linkChange = true;
                            if (null != saveButton) {
                                ((TextView) saveButton).setText(getContext().getString(R.string.common_save));
                                mUpdate = true;
                            }
                        } else {
                            if (!titleChange && !folderChange) {
                                linkChange = false;
                                if (null != saveButton) {
                                    ((TextView) saveButton).setText(getContext().getString(R.string.common_delete));
                                    mUpdate = false;
                                }
                            } else {
                                linkChange = false;
                                mUpdate = true;
                            }
                        }
                    }
                    if (mLinkEditText != null && !mLinkEditText.isFocused()) {
                        mLinkClearBtn.setVisibility(View.GONE);
                        return;

                    }
                    // While the title's clear button is visible, a link change leaves the link's
                    // button unchanged.
                    if (mTitleClearBtn.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    refreshButtonState(mLinkClearBtn, mBookmarkLink, true);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            mLinkEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (mLinkEditText != null && !mLinkEditText.isFocused()) {
                        mLinkClearBtn.setVisibility(View.GONE);
                        return;

                    }
                    refreshButtonState(mLinkClearBtn, mBookmarkLink, hasFocus);
                }
            });
            addView(mLinkEditText);
            mLinkClearBtn = new LeIconButton(getContext());
            mLinkClearBtn.setIcon(mClearBtnDrawable);
            // The link clear button starts hidden, while the title's keeps its default visibility
            // until a watcher or focus change updates it.
            mLinkClearBtn.setVisibility(View.GONE);
            mLinkClearBtn.setId(ID_CLEAR_LINK);
            mLinkClearBtn.setOnClickListener(this);
            addView(mLinkClearBtn);
        }

        /**
         * Example: width 400, a 56 line and 32-tall fields give clearLeft 344, a first-row top of
         * (56-32)/2 = 12, and a second-row top of 68.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = mViewWidth;
            int height = LeDimen.getListItemSingleLineHeight();
            int clearLeft = width - LeDimen.getListItemSingleLineHeight();
            int top = (height - mTitleEditText.getMeasuredHeight()) / 2;
            LeUI.layoutViewAtPos(mTitleEditText, 0, top);
            LeUI.layoutViewAtPos(mTitleClearBtn, clearLeft, top);
            top += height;
            LeUI.layoutViewAtPos(mLinkEditText, 0, top);
            LeUI.layoutViewAtPos(mLinkClearBtn, clearLeft, top);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = mViewWidth;
            // Clear buttons get the width from getItemSize but are placed at the width minus one
            // line height; the fields span the full width.
            int btnWidth = LeDimen.getItemSize(VIOLET);
            LeUI.measureExactly(mTitleEditText, width, mItemHeight);
            LeUI.measureExactly(mLinkEditText, width, mItemHeight);
            LeUI.measureExactly(mTitleClearBtn, btnWidth, mItemHeight);
            LeUI.measureExactly(mLinkClearBtn, btnWidth, mItemHeight);
            // Height is two list lines, independent of the field height.
            setMeasuredDimension(mViewWidth, LeDimen.getListItemSingleLineHeight() * 2);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case ID_CLEAR_TITLE:
                    if (mTitleEditText != null) {
                        // setText fires the watcher, which also runs change tracking and hides or
                        // shows the clear button.
                        mTitleEditText.setText("");
                        mBookmarkTitle = "";
                    }
                    break;
                case ID_CLEAR_LINK:
                    if (mLinkEditText != null) {
                        mLinkEditText.setText("");
                        mBookmarkLink = "";
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * Acts only in portrait with an empty title, and posts with a 10 ms delay to focus the
         * title field and ask for the keyboard implicitly.
         */
        void invokeInput() {
            if (LeAndroidUtils.isPortait() && mTitleEditText != null && (mBookmarkTitle == null || mBookmarkTitle.length() == 0)) {
                LeThreadCore.getInstance().postOnMainLooper(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        mTitleEditText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mTitleEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 10);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mSubBgDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            mSubBgDrawable.draw(canvas);
            int dy = LeDimen.getListItemSingleLineHeight();
            // The divider sits at the bottom of the first row and is as tall as its intrinsic
            // height.
            mDivideLine.setBounds(mContentPadding, dy - mDivideLine.getIntrinsicHeight(), getMeasuredWidth(), dy);
            mDivideLine.draw(canvas);
        }

        @Override
        public void onThemeChanged() {
            super.onThemeChanged();
            applyTheme();
        }

        /**
         * Empty or null text hides the button whatever the focus; otherwise it is visible only
         * with focus.
         */
        public void refreshButtonState(LeButton button, String text, boolean hasFocus) {
            if (button == null) {
                return;
            }
            if (LeUtils.isEmptyString(text)) {
                button.setVisibility(View.GONE);
                return;
            }

            if (hasFocus) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }

        /**
         * Pushes the outer values into the fields. The watchers fire and echo them back, which in
         * collect mode also updates the Save or Delete label.
         */
        public void refreshData() {
            if (mTitleEditText != null) {
                mTitleEditText.setText(mBookmarkTitle);
            }
            if (mLinkEditText != null) {
                mLinkEditText.setText(mBookmarkLink);
            }
        }
    }

}
