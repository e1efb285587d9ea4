/*
 * Shows the bookmark list of one folder, with a title bar, an optional widget guide banner, a
 * search box, the draggable list and a bottom toolbar, and switches between a browse mode and a
 * manage mode in which items can be checked, moved or deleted. A search swaps the list model for a
 * filtered one, and mIsSearch decides which model every selection, move and delete step reads.
 * Folder navigation, manage mode and back handling go through the shared bookmark manager, which
 * calls setCurrentItemModel, refresh and updateManageState on this view. New-folder and
 * folder-chooser pages open inside mParent when it is set, otherwise full screen.
 */
package com.lenovo.browser.favorite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeGuideFloatItem;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.ui.LeToolbarButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.dialog.LeAlertDialog;
import com.lenovo.browser.core.utils.LeBitmapUtil;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.ui.LeBookmarkEditToolBar;
import com.lenovo.browser.framework.ui.LeBookmarkTitle;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.guidemanager.GuideManager;
import com.lenovo.browser.homephone.menu.SlideStrategy;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.system.WidgetInstallManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;
import com.lenovo.browser.usercenter.LeUserCenterManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.LenovoIDApi;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("ViewConstructor")
public class LeBookmarkView extends LeFrameViewGroup implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, LeBookmarkFolderChooserView.LeBookmarkFolderChangeListener, SlideStrategy {
    /**
     * Despite its name, it is filled by onMoveClick with the items checked at the moment Move is
     * pressed, and read later by onFolderChange once the target folder is chosen.
     */
    private ArrayList<LeBookmarkItemModel> mItemsToDeleteArrayList;
    /**
     * Receives the request to leave manage mode, from the Finish button and from the back key
     * while in manage mode.
     */
    private LeBookmarkListener mListener;

    /**
     * Folder whose contents mModel holds; refresh and the delete and move callbacks reload the
     * list from this folder's id.
     */
    private LeBookmarkItemModel mCurrentItemModel;
    private LeBookmarkToolBar mMainToolBarView;
    private LeBookmarkDragView mDragView;
    /**
     * Unfiltered list of the current folder; it is replaced on every non-search refresh, and
     * onDraw, the enable checks and the checkbox handler read it even while a search is active.
     */
    private LeListViewModel<LeBookmarkItemModel> mModel;
    private LeBookmarkEditToolBar mManageToolbar;
    private LeBookmarkTitle mTitleBarView;
    /**
     * Starts as the current folder, with id 0, before the manager selects a real one.
     */
    private LeBookmarkItemModel mRootItemModel;
    /**
     * Toolbar ids are used both as view ids looked up in the manage toolbar with findViewById and
     * as the cases of the toolbar click switches.
     */
    public static final int TOOLBAR_ID_MOVE = 0;
    public static final int TOOLBAR_ID_DELETE = 1;
    public static final int TOOLBAR_ID_SELECT_ALL = 2;
    public static final int TOOLBAR_ID_FINISH = 3;

    /**
     * Last search query, kept so refresh can re-run it; cleared on reset.
     */
    private String mInputString;
    /**
     * True between onSearch and onReset; while set, selection, move and delete use mSearchModels
     * instead of mModel.
     */
    private boolean mIsSearch;
    private LeListViewModel<LeBookmarkItemModel> mSearchModels;

    /**
     * Kept so onRemove can dismiss a delete confirmation that is still open.
     */
    private LeAlertDialog mNormalDialog;

    private Bitmap mNoRecordBitmap;
    private String mNoRecordText;
    private Paint mNoRecordPaint;
    private Paint mWhitePaint;
    /**
     * Density-independent top paddings of the empty-state picture, converted to pixels in
     * initResources; the landscape value is smaller to fit the shorter screen.
     */
    public static final int UI_NO_RECORD_BITMAP_PADDING = 111;
    public static final int UI_NO_RECORD_BITMAP_PADDING_LANDSCAPE = 60;
    private int mNoRecordTopPadding;
    private int mNoRecordTopPaddingLandScape;
    /**
     * Chosen once in the constructor; selects the phone or pad background and is passed to the
     * title bar.
     */
    private boolean mIsPhone;

    private LeGuideFloatItem mGuideFloatView;
    private int GuideItemHeight = 0;
    /**
     * Fixed guide banner height and gap below it, read from dimension resources; onMeasure,
     * onLayout and onDraw use them to place the views under the banner.
     */
    private int mGuideItemHeight = 0;
    private int mGuideItemMarginBottom = 0;

    private LeHisSearchView mSearchView;
    /**
     * Fixed search box height; onMeasure subtracts it from the list's height and onDraw adds it to
     * the empty-state offset.
     */
    private int mSearchHeight = 0;

    /**
     * Null when the view is shown full screen; when set, back navigation and child pages use this
     * container instead.
     */
    private ViewGroup mParent;

    /**
     * Resources must be loaded before applyTheme, which sets colour and size on mNoRecordPaint,
     * and initViews needs mModel for the drag list, so the three steps run in this order.
     */
    public LeBookmarkView(final Context context, LeListViewModel<LeBookmarkItemModel> model) {
        super(context);
        mModel = model;
        mItemsToDeleteArrayList = new ArrayList<>();
        mRootItemModel = new LeBookmarkItemModel();
        mRootItemModel.setId(0L);
        mCurrentItemModel = mRootItemModel;
        mIsPhone = !LeApplicationHelper.isDevicePad();
        initResources();
        initViews();
        applyTheme();
    }

    /**
     * Picks one of four backgrounds from night theme and phone or pad, then restyles the
     * empty-state text; also rerun from onThemeChanged.
     */
    private void applyTheme() {
        boolean isNightTheme = LeThemeManager.getInstance().isNightTheme();
        if(isNightTheme) {
            if(mIsPhone) {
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
        mNoRecordPaint.setColor(LeTheme.getColor("BookmarkView_NoRecord_TextColor"));
        mNoRecordPaint.setTextSize(LeDimen.getTextSize());
    }

    /**
     * Masks a user name for display, keeping the ends: 10 characters "abcdefghij" become
     * "abc***hij"; 6 characters "abcdef" keep 3 at each end, "abc**def"; 4 characters "abcd"
     * become "ab**"; 1 or 2 characters keep only the first, "ab" becomes "a*". Empty or null gives
     * an empty string.
     */
    private String changeNameString(String nickName) {
        if (TextUtils.isEmpty(nickName)) return "";
        int strLength = nickName.length();
        String changedName;
        if (strLength >= 9) {
            changedName = nickName.substring(0, 3) + "***"
                    + nickName.substring(strLength - 3, strLength);
        } else if (strLength >= 5 && strLength < 9) {
            int displayLength = strLength/2;
            changedName = nickName.substring(0, displayLength) + "**"
                    + nickName.substring(strLength - displayLength, strLength);
        } else if (strLength <= 4 && strLength > 2) {
            changedName = nickName.substring(0, 2) + "**";
        } else {
            changedName = nickName.substring(0, 1) + "*";
        }
        return changedName;
    }

    private void createMainToolbar() {
        mMainToolBarView = new LeBookmarkToolBar(getContext());
        addView(mMainToolBarView);
    }

    /**
     * Builds the manage-mode toolbar; its listener maps the toolbar ids to move, delete,
     * select-all and finish actions.
     */
    private void createToolbar() {
        LeBookmarkEditToolBar.LeEditToolBarListener l = new LeBookmarkEditToolBar.LeEditToolBarListener() {
            @Override
            public void onClickToolbarButton(int id) {
                String trackParam = "";
                switch (id) {
                    case TOOLBAR_ID_MOVE:
                        onMoveClick();
                        trackParam = "move";
                        break;

                    case TOOLBAR_ID_DELETE:
                        onDeleteClick();
                        trackParam = "delete";
                        break;

                    case TOOLBAR_ID_SELECT_ALL:
                        // The toolbar's current check state decides whether every item is checked
                        // or unchecked, and the same state is fed back to the toolbar.
                        boolean allChecked = mManageToolbar.getCheckState();

                        mManageToolbar.setIsAllChecked(allChecked);

                        LeListViewModel<LeBookmarkItemModel> model;
                        if (mIsSearch) {
                            model = mSearchModels;
                        } else {
                            model = mModel;
                        }
                        int length = model.getSize();
                        // Marks each item of the active model, search results or folder list, with
                        // the chosen state.
                        for (int i = 0; i < length; i++) {
                            model.get(i).setIsChecked(allChecked);
                        }

                        // Setting the model again makes the list redraw the new check states; the
                        // enable flags and the selected count are then recomputed.
                        mDragView.setModel(model);
                        resetCheckbox();

                        updateManageTitleBarNum();
                        trackParam = allChecked ? "selectAll" : "deSelectAll";
                        trackBookmarkClickEvent("");
                        break;

                    // Leaves manage mode through the listener; nothing happens when no listener is
                    // set.
                    case TOOLBAR_ID_FINISH:
                        if (mListener != null) {
                            mListener.onBookmarkManageBack();
                            trackBookmarkClickEvent("cancelManager");
                        }
                        break;
                }
                // Sends the click event once more with the parameter set in the switch, which
                // stays empty for Finish and for unknown ids.
                trackBookmarkClickEvent(trackParam);
            }
        };

        mManageToolbar = new LeBookmarkEditToolBar(getContext(), l);
        addView(mManageToolbar);
    }

    /**
     * Builds the delete prompt from the checked items of the active model and appends "_" and a
     * count that onDeleteClick splits off again. Two bookmarks give tips + "2" + bookmark text +
     * "_2"; one folder gives tips + folder text + "_1"; two bookmarks and one folder give tips +
     * "3" + mixed text + "_3". With nothing checked no branch runs and the result is tips + "_1".
     */
    private String generateDeleteMsg() {
        String msgStr = getResources().getString(R.string.bookmark_delete_tips);
        ArrayList<LeBookmarkItemModel> toDeleteItems = new ArrayList<>();
        boolean hasBookmark = false;
        boolean hasFolder = false;
        int deleteCount = 1;

        LeListViewModel<LeBookmarkItemModel> model;
        if (mIsSearch) {
            model = mSearchModels;
        } else {
            model = mModel;
        }

        LeBookmarkItemModel item;
        for (int i = 0; i < model.getSize(); i++) {
            item = model.get(i);
            if (item.isChecked()) {
                toDeleteItems.add(item);
            }
        }
        int bookmarkcount = 0;
        int foldercount = 0;

        for (LeBookmarkItemModel data : toDeleteItems) {
            if (!data.isFolder()) {
                bookmarkcount++;
                hasBookmark = true;
            } else {
                foldercount++;
                hasFolder = true;
            }
        }

        // A count number is inserted into the text only when more than one item of the single kind
        // is checked; the mixed case always inserts the total.
        if (hasFolder && !hasBookmark) {
            if (foldercount > 1) {
                msgStr += Integer.toString(foldercount);
                deleteCount = foldercount;
            } else {
                deleteCount = 1;
            }
            msgStr += getContext().getString(R.string.bookmark_delete_folder_only);
        } else if (hasBookmark && !hasFolder) {
            if (bookmarkcount > 1) {
                msgStr += Integer.toString(bookmarkcount);
                deleteCount = bookmarkcount;
            } else {
                deleteCount = 1;
            }
            msgStr += getContext().getString(R.string.bookmark_delete_bookmark_only);
        } else if (hasBookmark && hasFolder) {
            deleteCount = toDeleteItems.size();
            String folderNum = Integer.toString(toDeleteItems.size());
            msgStr += folderNum;
            msgStr += getContext().getString(R.string.bookmark_delete_both);
        }
        msgStr += "_" + deleteCount;

        return msgStr;
    }

    /**
     * Returns true for an empty model, since no item fails the check.
     */
    private boolean hasAllItemChecked() {
        LeListViewModel<LeBookmarkItemModel> model;
        if (mIsSearch) {
            model = mSearchModels;
        } else {
            model = mModel;
        }

        boolean result = true;
        for (int i = 0; i < model.getSize(); i++) {
            LeBookmarkItemModel item = model.get(i);
            if (!item.isChecked()) {
                result = false;
            }
        }
        return result;
    }

    /**
     * A null model, possible before the first search sets mSearchModels, counts as nothing
     * checked.
     */
    private boolean hasItemChecked() {
        LeListViewModel<LeBookmarkItemModel> model;
        if (mIsSearch) {
            model = mSearchModels;
        } else {
            model = mModel;
        }

        if (model == null) {
            return false;
        }

        for (int i = 0; i < model.getSize(); i++) {
            LeBookmarkItemModel item = model.get(i);
            if (item.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the empty-state picture and text and converts the two paddings to pixels for the
     * current screen density.
     */
    private void initResources() {
        mNoRecordBitmap = LeBitmapUtil.getBitmap(getContext(), R.drawable.bookmark_no_record);
        mNoRecordText = getResources().getString(R.string.bookmark_no_record);
        mNoRecordTopPadding = LeUI.getDensityDimen(
                getContext(), UI_NO_RECORD_BITMAP_PADDING);
        mNoRecordTopPaddingLandScape = LeUI.getDensityDimen(
                getContext(), UI_NO_RECORD_BITMAP_PADDING_LANDSCAPE);

        // Paint that tints the empty-state picture white; onDraw uses it in the dark theme.
        mWhitePaint = new Paint();
        ColorFilter colorFilter = LeColorUtil.createColorFilterByColor(Color.WHITE);
        mWhitePaint.setColorFilter(colorFilter);

        // Colour and text size are set later in applyTheme.
        mNoRecordPaint = new Paint();
        mNoRecordPaint.setAntiAlias(true);
    }

    /**
     * Creates the child views in the order they are added: list, title bar, guide banner, search
     * box, manage toolbar, main toolbar. Layout positions them explicitly, so this order only sets
     * drawing order.
     */
    private void initViews() {
        mDragView = new LeBookmarkDragView(getContext(), mModel, true);
        addView(mDragView);

        mTitleBarView = new LeBookmarkTitle(getContext());
        mTitleBarView.setIsPhone(mIsPhone);
        mTitleBarView.setTitle(getResources().getString(R.string.bookmark));
        // Back from the title bar: when embedded and a subfolder is shown, the manager moves up to
        // its parent folder; when embedded at top level the drawer layer is closed; full screen,
        // the page is closed.
        mTitleBarView.setBackAction(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (mParent != null) {
                    LeBookmarkSqlModel currentItemModel = LeBookmarkManager.getInstance().getCurrentItemModel();
                    boolean isCurrentShowingItem = LeBookmarkManager.getInstance().isCurrentShowingItem();
                    if (isCurrentShowingItem) {
                        long parent = currentItemModel.getParent();
                        LeBookmarkManager.getInstance().setCurrentItemModel(parent);
                    } else {
                        LeControlCenter.getInstance().backDrawerLayerAndHideInput();
                    }
                } else {
                    LeControlCenter.getInstance().backFullScreen();
                }
            }
        });

        TextView saveButton = mTitleBarView.getSaveButton();
        // The title bar's save button is relabelled in manage mode and opens a new-folder page for
        // the manager's current folder, either inside mParent or full screen; in the full-screen
        // case adding a folder closes that page.
        saveButton.setOnClickListener(v -> {
            if (mParent != null) {
                LeAddFolderView addFolderView = new LeAddFolderView(
                        getContext(),
                        mParent,
                        LeBookmarkManager.getInstance().getCurrentItemModel(),
                        "new_folder_type",
                        null);
                mParent.addView(addFolderView);
                mParent.requestLayout();
            } else {
                LeAddFolderView addFolderView = new LeAddFolderView(getContext(),
                        LeBookmarkManager.getInstance().getCurrentItemModel(),
                        "new_folder_type",
                        new LeAddFolderView.LeAddFolderChangeListener() {
                            @Override
                            public void onAddFolder(LeBookmarkItemModel result) {
                                LeControlCenter.getInstance().backFullScreenAndHideInput();
                            }
                        });
                LeControlCenter.getInstance().showFullScreen(addFolderView, addFolderView.createCallback());
            }
        });

        mTitleBarView.showBackButton();
        addView(mTitleBarView);

        // Pixel sizes of the guide banner, its bottom gap and the search box, read once here and
        // reused by measure, layout and drawing.
        mGuideItemHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_44);
        mGuideItemMarginBottom = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_14);
        mSearchHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_47);
        mGuideFloatView = new LeGuideFloatItem(getContext());
        mGuideFloatView.setTitle(getContext().getString(R.string.widget_to_bookmark));
        mGuideFloatView.setActionText(getContext().getString(R.string.go_to_add));
        mGuideFloatView.setBackgroundRadius(false);
        // Guide banner actions: the action button asks the widget manager to show its system
        // dialog; closing it records the choice so the banner stays hidden, and hides it now.
        mGuideFloatView.SetButtonAction(new LeGuideFloatItem.ButtonListener() {
            @Override
            public void onAction() {
                WidgetInstallManager.getInstance(getContext()).showSystemDialog(1, false);
                LeStatisticsManager.trackEvent("bookmark_page_add", "click", "", 0, null);
            }

            @Override
            public void onClose() {
                GuideManager.INIT.saveCloseBookmarkWidget();
                mGuideFloatView.setVisibility(GONE);
                LeStatisticsManager.trackEvent("bookmark_page_close", "click", "", 0, null);
            }
        });
        addView(mGuideFloatView);
        // Sets the banner's first visibility without sending the show event; later visibility
        // changes send it.
        showGuide(false);

        mSearchView = new LeHisSearchView(getContext());
        mSearchView.setEditHintText(getResources().getString(R.string.search_bookmark), false);
        // Search callbacks: a query replaces the list with the matching items, a reset returns to
        // the folder list.
        mSearchView.setClickCallBack(new LeHisSearchView.ISearchCallBack() {
            @Override
            public void onSearch(String input) {
                //如果进入管理状态，退出管理状态
                LeBookmarkManager.getInstance().exitManageView();
                // Results marked deleted are left out; a null or empty result gives an empty model
                // so mSearchModels is never left pointing at an old result.
                mIsSearch = true;
                mInputString = input;
                LeListViewModel<LeBookmarkItemModel> model = new LeListViewModel<>();
                LeBookmarkItemModel[] models =
                        LeBookmarkManager.getInstance().getResultByUrl(input);
                if (models != null && models.length > 0) {
                    for (int index = 0; index < models.length; index++) {
                        if (!models[index].isDeleted()) {
                            model.add(models[index]);
                        }
                    }
                    mSearchModels = model;
                    mDragView.setModel(model);
                } else {
                    mSearchModels = new LeListViewModel<>();
                    mDragView.setModel(mSearchModels);
                }
            }

            @Override
            public void onReset() {
                mInputString = "";
                mIsSearch = false;
                refresh();
            }

        });
        addView(mSearchView);

        // The manage toolbar is created before the main toolbar; both sit at the bottom and
        // updateManageState shows only one of them.
        createToolbar();
        createMainToolbar();
    }

    private boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Shows a toast and stops when nothing is checked; otherwise asks for confirmation and deletes
     * the checked items of the active model on confirm.
     */
    private void onDeleteClick() {
        if (!hasItemChecked()) {
            Toast.makeText(getContext(), R.string.no_bookmark_is_checked, Toast.LENGTH_SHORT).show();
            return;
        }

        mNormalDialog = new LeAlertDialog(getContext(), R.style.ChooseDialog);
        String msgall = generateDeleteMsg();
        String name = "";
        int items = 1;
        // Splits the text from generateDeleteMsg into the message and the count; the count stays 1
        // when the part after "_" is empty.
        if (msgall.contains("_")) {
            String[] msg = msgall.split("_");
            name = msg[0];
            if (!TextUtils.isEmpty(msg[1])) {
                items = Integer.parseInt(msg[1]);
            }
        }

        mNormalDialog.setTitle(getContext().getString(R.string.bookmark_clear_bookmark_title))
                .setDescribe(name, items).setOnClickBottomListener(new LeAlertDialog.OnClickBottomListener() {

            @Override
            public void onPositiveClick() {
                // Manage mode is left before the checked items are collected and deleted.
                LeBookmarkManager.getInstance().exitManageView();
                ArrayList<LeBookmarkItemModel> deleteList = new ArrayList<>();

                LeListViewModel<LeBookmarkItemModel> model;
                if (mIsSearch) {
                    model = mSearchModels;
                } else {
                    model = mModel;
                }

                for (int i = 0; i < model.getSize(); i++) {
                    LeBookmarkItemModel item = model.get(i);
                    if (item.isChecked()) {
                        deleteList.add(item);
                    }
                }
                // A sync is started only when at least one item was deleted.
                boolean needSync = deleteList.size() > 0;

                for (LeBookmarkItemModel data : deleteList) {
                    if (!data.isFolder()) {
                        LeBookmarkManager.getInstance().deleteBookmark(data.getId());
                    } else {
                        // Folders are deleted by an int id, so the long id is narrowed before the
                        // call.
                        LeBookmarkManager.getInstance().deleteFolder((int) data.getId());
                    }
                }

                if (needSync) {
                    LeUserCenterManager.getInstance().startSyncBookMarksData(true);
                }

                //刷新数据
                mDragView.setModel(LeBookmarkManager.getInstance().getBookmarkModelsByFolderId(mCurrentItemModel.getId()));
                // The list is reloaded from the current folder, also when a search was active, and
                // the confirmed delete is counted.
                trackBookmarkClickEvent("reallydelete");
            }

            @Override
            public void onCancelClick() {
            }
        }).show();
    }

    /**
     * Shows a toast and stops when nothing is checked; otherwise saves the checked items and opens
     * the folder chooser, which calls onFolderChange with the chosen folder.
     */
    private void onMoveClick() {
        if (!hasItemChecked()) {
            Toast.makeText(getContext(), R.string.no_bookmark_is_checked, Toast.LENGTH_SHORT).show();
            return;
        }

        // The saved list is cleared first so items from an earlier move are not moved again.
        if (mItemsToDeleteArrayList != null) {
            mItemsToDeleteArrayList.clear();

            LeListViewModel<LeBookmarkItemModel> model;
            if (mIsSearch) {
                model = mSearchModels;
            } else {
                model = mModel;
            }

            for (int i = 0; i < model.getSize(); i++) {
                LeBookmarkItemModel item = model.get(i);
                if (item.isChecked()) {
                    mItemsToDeleteArrayList.add(item);
                }
            }
        }

        // Embedded, the chooser is added to mParent and a layout is requested; full screen, it is
        // shown through the control center.
        if (mParent != null) {
            LeBookmarkFolderChooserView folderView = new LeBookmarkFolderChooserView(
                    getContext(),
                    mParent,
                    LeBookmarkManager.getInstance().getCurrentItemModel(),
                    this, true);
            mParent.addView(folderView);
            mParent.requestLayout();
        } else {
            LeBookmarkFolderChooserView folderView = new LeBookmarkFolderChooserView(
                    getContext(),
                    LeBookmarkManager.getInstance().getCurrentItemModel(),
                    this, true);
            LeControlCenter.getInstance().showFullScreen(folderView, folderView.createCallback());
        }
    }

    public void refresh() {
        // In search mode the last query is re-run. An empty result shows an empty list and sets
        // mSearchModels to that empty model.
        if (mIsSearch) {
            LeListViewModel<LeBookmarkItemModel> model = new LeListViewModel<>();
            LeBookmarkItemModel[] models = LeBookmarkManager.getInstance().getResultByUrl(mInputString);
            if (models != null && models.length > 0) {
                for (int index = 0; index < models.length; index++) {
                    if (!models[index].isDeleted()) {
                        model.add(models[index]);
                    }
                }
                mSearchModels = model;
                mDragView.setModel(model);
            } else {
                mSearchModels = new LeListViewModel<>();
                mDragView.setModel(mSearchModels);
            }
        } else {
            //刷新数据
            mModel = LeBookmarkManager.getInstance().getBookmarkModelsByFolderId(mCurrentItemModel.getId());
            mDragView.setModel(mModel);
        }

        // A current folder whose parent is -1 is treated as the top level: the generic title is
        // shown and the list header status is set to true; other folders show their own title.
        if (mCurrentItemModel.getParent() == -1) {
            mTitleBarView.setTitle(getResources().getString(R.string.bookmark));
            mDragView.changeHeaderStatus(true);
        } else {
            mTitleBarView.setTitle(mCurrentItemModel.getTitle());
            mDragView.changeHeaderStatus(false);
        }

        // After a reload the enable state of Move and Delete, the selected count and the account
        // line are brought up to date.
        resetCheckbox();
        updateManageTitleBarNum();
        resetMainToolbar();
    }

    /**
     * Shows the masked account name and last sync time in the main toolbar when logged in, or the
     * not-logged-in text otherwise.
     */
    private void resetMainToolbar() {
        if (mMainToolBarView != null) {
            if (LeUserCenterManager.getInstance().isLogined(getContext())) {
                String nickName = LenovoIDApi.getUserName(getContext());
                // the sync time is stored under the unmasked user name
                String bookMarkSyncTimeKey = nickName;

                nickName = changeNameString(nickName);
                // An empty or non-numeric stored value throws on parsing; the empty catch leaves
                // the time text empty. A stored time later than now is also shown as empty.
                String lastTime = new LeSharedPrefUnit(LePrimitiveType.STRING, bookMarkSyncTimeKey, "").getString();
                // Formats in the device's default time zone as year-month-day hour:minute.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String timeString = "";
                try {
                    long mSyncTime = Long.parseLong(lastTime);
                    if (System.currentTimeMillis() >= mSyncTime) {
                        timeString = dateFormat.format(new Date(mSyncTime));
                    }
                } catch (Exception e) {
                }
                mMainToolBarView.setLoginStausText(nickName, timeString);
            } else {
                mMainToolBarView.setLoginStausText("", getContext().getString(R.string.user_no_login));
            }
        }
    }

    /**
     * Sends one click statistic under the bookmark manager event, with the given parameter as the
     * bookmark_click value.
     */
    private static void trackBookmarkClickEvent(String trackParam) {
        ParamMap paramsMap = new ParamMap();
        paramsMap.put(1, "bookmark_click", trackParam);

        LeStatisticsManager.trackEvent("bookmark_manager",
                "click", null, 0, paramsMap);
    }

    /**
     * Updates the enable state of both manage buttons from the current selection.
     */
    public void resetCheckbox() {
        resetMoveButton();
        resetDeleteButton();
    }

    /**
     * Delete is enabled only when the folder list is non-empty and the active model has a checked
     * item.
     */
    public void resetDeleteButton() {
        if (mModel.getSize() > 0 && hasItemChecked()) {
            mManageToolbar.findViewById(TOOLBAR_ID_DELETE).setEnabled(true);
        } else {
            mManageToolbar.findViewById(TOOLBAR_ID_DELETE).setEnabled(false);
        }
    }

    /**
     * Move also requires that no checked item of the folder list is a folder, since onFolderChange
     * only moves bookmarks.
     */
    public void resetMoveButton() {
        if (mModel.getSize() > 0 && hasItemChecked() && !isCheckFolder()) {
            mManageToolbar.findViewById(TOOLBAR_ID_MOVE).setEnabled(true);
        } else {
            mManageToolbar.findViewById(TOOLBAR_ID_MOVE).setEnabled(false);
        }
    }

    /**
     * Looks only at mModel, not at search results; returns false when mModel is null.
     */
    public boolean isCheckFolder() {
        if (mModel != null) {
            for (int index = 0; index < mModel.getSize(); index++) {
                LeBookmarkItemModel item = mModel.get(index);
                if (item.isChecked()) {
                    if (item.isFolder()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Counts the checked items of the active model; for example three checked bookmarks and one
     * checked folder pass 4 and true to the toolbar.
     */
    public void updateManageTitleBarNum() {
        LeListViewModel<LeBookmarkItemModel> model;
        if (mIsSearch) {
            model = mSearchModels;
        } else {
            model = mModel;
        }
        int allCount = model.getSize();
        int count = 0;
        boolean hasFolder = false;
        for (int index = 0; index < allCount; index++) {
            if (model.get(index).isChecked()) {
                count++;
                if (model.get(index).isFolder()) {
                    hasFolder = true;
                }
            }
        }
        mManageToolbar.setButtonTextColor(count, hasFolder);
    }

    /**
     * Sets the select-all state to whether every item of the active model is checked; skipped when
     * the folder list is empty.
     */
    public void updateSelectAllButton() {
        if (mModel.getSize() > 0) {
            boolean hasAllItemChecked = hasAllItemChecked();
            mManageToolbar.setIsAllChecked(hasAllItemChecked);
        }
    }

    /**
     * Switches between manage and browse mode; does nothing when the title bar has no save button.
     */
    public void updateManageState(boolean isManage) {
        TextView textview = mTitleBarView.getSaveButton();
        if (textview != null) {
            if (isManage) {
                // 初始化标题需要用提供的接口来获取当前目录的名称
                refresh();

                // refresh sets the folder title first, then it is replaced by the manage title.
                mTitleBarView.setTitle(getResources().getString(R.string.bookmark_manage));
                textview.setVisibility(VISIBLE);
                textview.setText(getResources().getString(R.string.add_folder_cue));
                mManageToolbar.setIsAllChecked(false);
                mManageToolbar.setVisibility(VISIBLE);
                mMainToolBarView.setVisibility(GONE);
                mDragView.setHeaderDisable(true);
            } else {
                // Leaving manage mode asks the manager to reload its data in the background.
                LeBookmarkManager.getInstance().refreshDataAsync();
                textview.setVisibility(GONE);
                mTitleBarView.setTitle(getResources().getString(R.string.bookmark));
                mManageToolbar.setVisibility(GONE);
                mMainToolBarView.setVisibility(VISIBLE);
                mDragView.setHeaderDisable(false);
            }
        }
    }

    public ViewGroup getRealParent() {
        return mParent;
    }

    /**
     * The parent the bookmark pages open in (embedded instead of full screen); the list's header
     * opens the computer bookmarks there too.
     */
    public void setParent(ViewGroup parent) {
        mParent = parent;
        if (mDragView != null) {
            mDragView.setParent(parent);
        }
    }

    /**
     * Removing before adding keeps the view from being added to the same parent twice and puts it
     * last in child order; the account line is refreshed each time it is shown.
     */
    public void addToParent(ViewGroup parent) {
        if (parent != null) {
            parent.removeView(this);
            parent.addView(this);
            resetMainToolbar();
        }
    }

    /**
     * Leaves manage mode, clears the search box, detaches from the parent and closes any open
     * delete dialog.
     */
    @Override
    public void onRemove(ViewGroup parent) {
        if (LeBookmarkManager.sInManage) {
            LeBookmarkManager.getInstance().exitManageView();
        }
        if (mSearchView != null) {
            mSearchView.clearInput();
        }
        if (parent != null) {
            parent.removeView(this);
        }
        if (mNormalDialog != null) {
            mNormalDialog.dismiss();
            mNormalDialog = null;
        }
    }

    /**
     * Every folder change reloads the list and the title through refresh.
     */
    public void setCurrentItemModel(LeBookmarkItemModel itemModel) {
        mCurrentItemModel = itemModel;
        refresh();
    }

    public void setListener(LeBookmarkListener listener) {
        mListener = listener;
    }

    public LeBookmarkListener getBookmarkListener() {
        return mListener;
    }

    /**
     * Returns the callback used when the view runs full screen; its back handling matches
     * consumeKeyBack.
     */
    public LeFeatureView.LeFeatureCallback createCallback() {
        return new LeFeatureView.LeThemeCallback() {
            @Override
            public void beforeViewExit(View view) {
                // Manage mode is ended before the view is closed.
                if(LeBookmarkManager.sInManage) {
                    LeBookmarkManager.getInstance().exitManageView();
                }
            }

            // In manage mode back leaves manage mode; in a subfolder it moves the manager to the
            // parent folder; otherwise nothing is done here.
            @Override
            public void onKeyBack() {
                LeBookmarkSqlModel currentItemModel = LeBookmarkManager.getInstance().getCurrentItemModel();
                if(LeBookmarkManager.sInManage) {
                    if (mListener != null) {
                        mListener.onBookmarkManageBack();
                    }
                } else if(LeBookmarkManager.getInstance().isCurrentShowingItem()){
                    long parent = currentItemModel.getParent();
                    if(parent == 0) {
                        setSyncButtonVisiable();
                    }
                    LeBookmarkManager.getInstance().setCurrentItemModel(parent);
                }
            }

            // Back is taken by this view only in manage mode or while a subfolder is shown.
            @Override
            public boolean shouldConsumeKeyBack() {
                boolean isCurrentShowingItem = LeBookmarkManager.getInstance().isCurrentShowingItem();
                return LeBookmarkManager.sInManage || isCurrentShowingItem;
            }

            // The argument is ignored; the result is whether a subfolder is shown.
            @Override
            public boolean disableConnectedAnimTemporarily(boolean disable) {
                return LeBookmarkManager.getInstance().isCurrentShowingItem();
            }

            @Override
            public boolean useConnectedAnim() {
                return true;
            }

            // The account line is refreshed each time the view is added.
            @Override
            public void onAddView() {
                super.onAddView();
                resetMainToolbar();
            }

        };
    }

    /**
     * Only checks an item; an item that is already checked stays checked and is never unchecked
     * here.
     */
    public void setItemChecked(LeBookmarkItemModel item) {
        if (!item.isChecked()) {
            item.setIsChecked(true);
        }
        resetCheckbox();
    }

    /**
     * Draws the empty-state picture and text when the folder list is empty.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mModel.getSize() == 0) {
            int heightOffset = 0;
            // Landscape uses the smaller padding so the picture fits the shorter height.
            heightOffset = isLandscape() ? mNoRecordTopPaddingLandScape : mNoRecordTopPadding;
            int topY = mTitleBarView.getMeasuredHeight() + mGuideItemHeight
                    + mGuideItemMarginBottom + mSearchHeight + heightOffset;
            // Centres the picture horizontally; for a 1080-pixel canvas and a 300-pixel picture it
            // starts at x = 390.
            int middleX = (canvas.getWidth() - mNoRecordBitmap.getWidth()) / 2;
            // The text baseline sits one text size below the picture's bottom.
            int textY = topY + mNoRecordBitmap.getHeight() + (int)mNoRecordPaint.getTextSize();
            int textWidth = (int) mNoRecordPaint.measureText(mNoRecordText);
            // Despite the name, this is the x start that centres the text line.
            int middleY = (canvas.getWidth() - textWidth) / 2;

            // The dark theme draws the picture through the white-tint paint, other themes through
            // the shared icon paint.
            boolean isDarkTheme = LeThemeManager.getInstance().isDarkTheme();
            if(isDarkTheme) {
                canvas.drawBitmap(mNoRecordBitmap, middleX, topY, mWhitePaint);
            } else {
                canvas.drawBitmap(mNoRecordBitmap, middleX, topY, LeThemeOldApi.getIconPaint());
            }
            canvas.drawText(mNoRecordText, middleY, textY,
                    mNoRecordPaint);
        }
    }

    /**
     * Checks or unchecks every item of the folder list and refreshes that model.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        for (int i = 0; i < mModel.getSize(); i++) {
            LeBookmarkItemModel item = mModel.get(i);
            item.setIsChecked(isChecked);
        }
        mModel.refresh();
    }

    @Override
    public void onClick(View v) {
        // Only toolbar buttons are handled; Move and Delete are matched by view id, and the click
        // statistic is sent for any toolbar button, with an empty parameter for other ids.
        if (v instanceof LeToolbarButton) {
            int toolbarButton = v.getId();
            String trackParam = "";
            switch (toolbarButton) {
                case TOOLBAR_ID_MOVE:
                    onMoveClick();
                    trackParam = "move";
                    break;

                case TOOLBAR_ID_DELETE:
                    onDeleteClick();
                    trackParam = "delete";
                    break;
            }
            trackBookmarkClickEvent(trackParam);
        }
    }

    /**
     * Stacks title bar, guide banner when visible with its bottom gap, search box and list from
     * the top; both toolbars are pinned to the bottom at the same position, with only one visible.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childViewTop = 0;

        childViewTop += mTitleBarView.getMeasuredHeight();
        LeUI.layoutViewAtPos(mTitleBarView, 0, 0);
        if(mGuideFloatView.getVisibility() == VISIBLE) {
            LeUI.layoutViewAtPos(mGuideFloatView, 0, childViewTop);
            childViewTop += mGuideFloatView.getMeasuredHeight() + mGuideItemMarginBottom;
        }

        //search layout区域
        LeUI.layoutViewAtPos(mSearchView, 0, childViewTop);
        childViewTop += mSearchView.getMeasuredHeight();

        LeUI.layoutViewAtPos(mDragView, 0, childViewTop);

        int bottomPosition = getMeasuredHeight() - mManageToolbar.getMeasuredHeight();
        LeUI.layoutViewAtPos(mManageToolbar, 0, bottomPosition);

        bottomPosition = getMeasuredHeight() - mMainToolBarView.getMeasuredHeight();
        LeUI.layoutViewAtPos(mMainToolBarView, 0, bottomPosition);
    }

    /**
     * Takes the full given size and gives each fixed part an exact height; the list gets what is
     * left.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(availableWidth, availableHeight);

        LeUI.measureExactly(mTitleBarView, availableWidth,
                MeasureSpec.makeMeasureSpec(getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_50), MeasureSpec.EXACTLY));

        LeUI.measureExactly(mManageToolbar, availableWidth,
                MeasureSpec.makeMeasureSpec(getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_60), MeasureSpec.EXACTLY));

        LeUI.measureExactly(mMainToolBarView, availableWidth,
                MeasureSpec.makeMeasureSpec(getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_60), MeasureSpec.EXACTLY));

        // A hidden banner takes no height, so the list grows by the banner's height.
        int guideItemHeight = 0;
        if(mGuideFloatView.getVisibility() == VISIBLE) {
            mGuideFloatView.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(mGuideItemHeight, MeasureSpec.EXACTLY));
            guideItemHeight = mGuideItemHeight;
        }

        mSearchView.measure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mSearchHeight, MeasureSpec.EXACTLY));

        // The list's height is the rest after title, banner, search box and the visible toolbar;
        // for example 1600 - 150 - 132 - 141 - 180 leaves 997 pixels.
        int rest = availableHeight - mTitleBarView.getMeasuredHeight() - guideItemHeight - mSearchHeight;

        // The manage toolbar takes precedence; the main toolbar is subtracted only when the manage
        // toolbar is hidden.
        if (mManageToolbar.getVisibility() == View.VISIBLE) {
            int manageBarHeight = mManageToolbar.getMeasuredHeight();
            rest -= manageBarHeight;
        } else if (mMainToolBarView.getVisibility() == View.VISIBLE) {
            int mainBarHeight = mMainToolBarView.getMeasuredHeight();
            rest -= mainBarHeight;
        }

        LeUI.measureExactly(mDragView, availableWidth, rest);
    }

    public TextView getMoveToolbarButton() {
        return (TextView) mManageToolbar.findViewById(TOOLBAR_ID_MOVE);
    }

    public TextView getDeleteToolbarTextButton() {
        return (TextView) mManageToolbar.findViewById(TOOLBAR_ID_DELETE);
    }

    /**
     * Moves the saved bookmarks into the chosen folder; saved folders are skipped.
     */
    public void onFolderChange(LeBookmarkItemModel model) {
        if (mItemsToDeleteArrayList != null) {
            for (LeBookmarkItemModel data : mItemsToDeleteArrayList) {
                if (!data.isFolder()) {
                    // A bookmark whose URL already exists in the target folder stops the whole
                    // move with a toast: bookmarks moved before it stay moved, later ones are not
                    // moved, and no sync or reload follows.
                    if (LeBookmarkManager.containBookmarkWithUrl(model.getId(), data.getUrl(), data.getId())) {
                        Toast.makeText(getContext(), R.string.bookmark_same_url_tip,
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        LeBookmarkManager.getInstance().moveBookmark(data.getId(), model.getId(),
                                data.getTitle(),
                                data.getUrl(), data.getIcon());
                    }
                }
            }
            // After all moves a sync is started with false, unlike the delete path which passes
            // true.
            LeUserCenterManager.getInstance().startSyncBookMarksData(false);
        }
        // Calls the sync-button hooks of the manager's bookmark view, showing it at the top level,
        // then reloads the list from the current folder.
        if (mCurrentItemModel != null) {
            if (mCurrentItemModel.getParent() == -1) {
                LeBookmarkManager.getInstance().getBookmarkView().setSyncButtonVisiable();
            } else {
                LeBookmarkManager.getInstance().getBookmarkView().setSyncButtonInVisiable();
            }
            //刷新数据
            mDragView.setModel(LeBookmarkManager.getInstance().getBookmarkModelsByFolderId(mCurrentItemModel.getId()));
        }
    }

    /**
     * Hides the guide banner once the widget has been added.
     */
    public void setWidgetInstalled() {
        mGuideFloatView.setVisibility(GONE);
    }

    /**
     * The banner shows only when the stored guide flag allows it and the widget is not yet added;
     * the show event is sent only when requested.
     */
    private void showGuide(boolean dataTrack) {
        boolean addFlag = GuideManager.INIT.readBookmarkWidget();
        boolean show = addFlag && !WidgetInstallManager
                .getInstance(getContext()).isAddedCore(getContext());
        // The visibility set here is read in onMeasure and onLayout to decide whether the banner
        // takes space.
        mGuideFloatView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show && dataTrack) {
            LeStatisticsManager.trackEvent("bookmark_page", "show", "", 0, null);
        }
    }

    /**
     * Each time the view becomes visible the banner is re-evaluated and its show event sent.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE){
            showGuide(true);
        }
    }

    /**
     * Called on the way back to folder 0 and after moves; both bodies are empty.
     */
    public void setSyncButtonVisiable(){}

    public void setSyncButtonInVisiable() {}

    /**
     * Reapplies background and empty-state text colours after a theme change.
     */
    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    /**
     * Returns false when neither manage mode nor a subfolder is active, so the caller handles back
     * itself.
     */
    @Override
    public Boolean consumeKeyBack() {
        // Manage mode is checked before the subfolder case, so back in a subfolder during manage
        // mode only leaves manage mode.
        if(!LeBookmarkManager.sInManage && !LeBookmarkManager.getInstance().isCurrentShowingItem()) {
            return Boolean.FALSE;
        }
        if(LeBookmarkManager.sInManage) {
            if (mListener != null) {
                mListener.onBookmarkManageBack();
            }
            return Boolean.TRUE;
        }
        if(LeBookmarkManager.getInstance().isCurrentShowingItem()) {
            // Moves the manager to the parent folder's id; the sync-button hook runs when that
            // parent is folder 0.
            long parent = LeBookmarkManager.getInstance().getCurrentItemModel().getParent();
            if(parent == 0) {
                setSyncButtonVisiable();
            }
            LeBookmarkManager.getInstance().setCurrentItemModel(parent);
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
