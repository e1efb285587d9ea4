/*
 * Renders one bookmark or folder as a list row whose mode, browse or manage, is fixed when it is
 * built. setItemModel fills the title, URL and icon from the model, and in manage mode it also
 * shows the check box and edit button. applyTheme recolours those same child views, so it must run
 * after initViews has inflated them; onThemeChanged runs it again. In manage mode a tap flips the
 * check box and pushes the new state into the model and the shared manage view. In browse mode a
 * tap goes to the listener of whichever bookmark view holds the drag view given by setDragView,
 * and a long press on a local bookmark view starts a drag in manage mode.
 */
package com.lenovo.browser.favorite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeDragView;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.framework.ui.LeCheckBox;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.ResourcesUtils;

@SuppressLint("ViewConstructor")
public class LeBookmarkListItem extends RelativeLayout implements
        View.OnClickListener, View.OnLongClickListener, LeCheckBox.LeCheckBoxListener,
        LeThemable {

    /**
     * Last model bound through setItemModel; it stays null until then, which is why the check and
     * edit handlers test it first.
     */
    private LeBookmarkItemModel mItemModel;
    private View mRootView;
    private CheckBox mCheckBox;
    private TextView mTvTitle;
    private TextView mTvUrl;
    private ImageView mEditButton;
    /**
     * Decides whether the check box and edit button show and whether a tap toggles selection or
     * opens the bookmark.
     */
    private boolean mIsInManage;
    private FrameLayout mFlIcon;
    private ImageView mIvIcon;
    /**
     * Only this view's parent is read, to tell a local bookmark view from a computer bookmark
     * view. While it is null, taps outside manage mode and long presses do nothing.
     */
    private LeDragView mDragView;

    /**
     * initViews must come before applyTheme, which dereferences the views it finds.
     */
    public LeBookmarkListItem(Context context, boolean inManage) {
        super(context);
        mIsInManage = inManage;
        initViews(context);
        applyTheme();
        setClickable(true);
        setFocusable(true);
    }

    private void applyTheme() {
        mTvTitle.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        mTvUrl.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_title"));

        mFlIcon.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_default_his_bg"));
        mEditButton.setBackground(ResourcesUtils.getDrawableByName(getContext(), "bookmark_edit"));

        // The background is picked along two axes, pad or phone layout and night or day theme,
        // giving four drawables.
        boolean isPadDevice = LeApplicationHelper.isDevicePad();

        if (LeThemeManager.getInstance().isNightTheme()) {
            mRootView.setBackgroundResource(isPadDevice ? R.drawable.bg_drawer_featureview_dark : R.drawable.bg_phone_drawer_dark);
        } else {
            mRootView.setBackgroundResource(isPadDevice ? R.drawable.bg_drawer_featureview : R.drawable.bg_phone_drawer);
        }
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because the layout is attached to this item, inflate returns the item itself, so
        // mRootView is this view and the lookups below search its new children.
        mRootView = inflater.inflate(R.layout.layout_bookmark_item, this,
                true);
        mCheckBox = mRootView.findViewById(R.id.cb_childen);
        mCheckBox.setFocusable(true);
        mEditButton = mRootView.findViewById(R.id.iv_edit);
        mEditButton.setTag("bookmark_manage_list_edit");
        mEditButton.setOnClickListener(this);
        mEditButton.setFocusable(true);
        mFlIcon = (FrameLayout) mRootView.findViewById(R.id.fl_icon);
        mIvIcon = (ImageView) mRootView.findViewById(R.id.iv_icon);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_child_title);
        mTvUrl = (TextView) mRootView.findViewById(R.id.tv_child_url);

        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    /**
     * Logs a fixed long-press event with no note and position 0.
     */
    private static void trackLongClickEvent() {

        LeStatisticsManager.trackEvent(
                "bookmark_item", // event
                "longclick", // action
                null, // note
                0 // pos
        );

    }

    public CheckBox getItemCheckBox() {
        return mCheckBox;
    }

    public LeBookmarkItemModel getItemModel() {
        return mItemModel;
    }

    /**
     * The model is updated before the manage view recounts, so the selection count and select-all
     * state read the new value.
     */
    @Override
    public void onCheckChanged(boolean isChecked) {
        if (mItemModel != null) {
            mItemModel.setIsChecked(isChecked);
        }

        LeBookmarkView manageView = LeBookmarkManager.getInstance().getBookmarkManageView();
        if (manageView != null) {
            manageView.resetCheckbox();
            manageView.updateSelectAllButton();
            manageView.updateManageTitleBarNum();
        }
    }

    @Override
    public void onClick(View v) {
        // A folder opens the full-screen folder editor. A bookmark gets an edit view added to the
        // bookmark view's real parent, and nothing happens if either the view or its parent is
        // missing.
        if (v.equals(mEditButton)) {
            if (mItemModel != null) {
                if (mItemModel.isFolder()) {
                    LeAddFolderView addFolderView = new LeAddFolderView(getContext(), mItemModel, "edit_folder_type", null);
                    LeControlCenter.getInstance().showFullScreen(addFolderView, addFolderView.createCallback());
                } else {
                    LeBookmarkManager controller = LeBookmarkManager
                            .getInstance();
                    LeBookmarkView bookmarkView = LeBookmarkManager
                            .getInstance().getBookmarkView();
                    ViewGroup container = null;
                    if (bookmarkView != null) {
                        container = bookmarkView.getRealParent();
                    }
                    if (container != null) {
                        LeBookmarkAddView addView = controller
                                .getBookmarkAddViewWithParent(container, true);
                        addView.setBackFlag(1);
                        addView.setBookmarkItemModel(mItemModel, true);
                        container.addView(addView);
                        container.requestLayout();
                    }
                }
            }
        } else if (v.equals(this)) {
            LeBookmarkListItem item = (LeBookmarkListItem) v;
            // Outside manage mode, this branch does the same work as ticking the check box itself.
            if (mIsInManage) {
                reverseCheckedStatus();
            } else {
                // The listener comes from the drag view's parent, so a row whose drag view is
                // unset or sits in another container ignores the tap.
                LeBookmarkListener bookmarkListener = null;
                if (mDragView != null) {
                    ViewParent parent = mDragView.getParent();
                    if (parent != null && parent instanceof LeBookmarkView) {
                        bookmarkListener = ((LeBookmarkView) parent).getBookmarkListener();
                    } else if (parent != null && parent instanceof LeComputerBookmarkView) {
                        bookmarkListener = ((LeComputerBookmarkView) parent).getBookmarkListener();
                    }
                }
                if (bookmarkListener != null) {
                    bookmarkListener.onBookmarkClick(item.getItemModel());
                    item.getItemModel().isFolder();
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true in every case consumes the long press, so no click follows it.
        if (mDragView != null) {
            ViewParent parent = mDragView.getParent();
            if (parent != null && parent instanceof LeBookmarkView) {
                LeBookmarkManager.getInstance().setDragItemModel(mItemModel);
                // Entering manage mode is skipped when it is already active, but the drag flag is
                // still set on each long press.
                if (!LeBookmarkManager.sInManage) {
                    LeBookmarkManager.getInstance().enterManageView();
                }
                LeBookmarkManager.sInDrag = true;
                trackLongClickEvent();
            } else if (parent != null && parent instanceof LeComputerBookmarkView) {
                // Rows from a computer bookmark view cannot be dragged or edited, so only a short
                // notice is shown.
                Toast.makeText(getContext(), R.string.bookmark_pc_noedit, Toast.LENGTH_SHORT).show();
            }

        }
        return true;
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    /**
     * Flips the box and then reports the same value. For example, an unchecked box becomes
     * checked, and true is written to the model and the counts are refreshed.
     */
    public void reverseCheckedStatus() {
        boolean isChecked = (!mCheckBox.isChecked());
        mCheckBox.setChecked(isChecked);
        onCheckChanged(isChecked);
    }

    public void setDragView(LeDragView view) {
        mDragView = view;
    }

    public void setItemModel(LeBookmarkItemModel itemModel) {
        // Rebinding the same model does nothing, which keeps repeated binds cheap. With null, the
        // field is cleared and the views keep their last contents.
        if (mItemModel != null && mItemModel.equals(itemModel)) {
            return;
        }
        mItemModel = itemModel;

        if (mItemModel != null) {
            mTvTitle.setText(mItemModel.getTitle());
            mTvUrl.setText(mItemModel.getUrl());

            // The check box starts from the model's stored state, so a selection survives when the
            // row is bound again.
            if (mIsInManage) {
                mCheckBox.setVisibility(View.VISIBLE);
                mCheckBox.setChecked(itemModel.isChecked());
                mEditButton.setVisibility(View.VISIBLE);
            } else {
                mCheckBox.setVisibility(View.GONE);
                mEditButton.setVisibility(View.GONE);
            }

            // Folders show the folder drawable on the frame and hide both the favicon image and
            // the URL line. Bookmarks restore the default icon pair and make both visible again.
            if (mItemModel.isFolder()) {
                mFlIcon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bookmark_folder_icon));
                mIvIcon.setVisibility(View.GONE);
                mTvUrl.setVisibility(View.GONE);
            } else {
                mFlIcon.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_default_his_bg"));
                mIvIcon.setBackground(ResourcesUtils.getDrawableByName(getContext(), "ic_default_his"));
                mIvIcon.setVisibility(View.VISIBLE);
                mTvUrl.setVisibility(View.VISIBLE);
            }
        }
    }
}
