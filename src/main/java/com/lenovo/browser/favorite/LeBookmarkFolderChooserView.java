/*
 * A screen for picking a bookmark folder: a title bar with a back control and an optional
 * add-folder button sits above a list of every folder, indented by depth. Folders are read from
 * the database, and the tree is flattened into mSortedFoldList by a depth-first walk from a
 * made-up root, with the folder matching the current model marked checked. Tapping a row sends a
 * copy of that folder to the change listener and closes the view. Closing removes the view from
 * mParent when one was given, or otherwise leaves the full-screen layer through LeControlCenter.
 * Adding a folder reloads the list.
 */
package com.lenovo.browser.favorite;

import android.content.Context;
import android.content.res.Resources;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.LeTask;
import com.lenovo.browser.core.ui.LeListView;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

public class LeBookmarkFolderChooserView extends LeFrameViewGroup implements View.OnClickListener {
    /**
     * Id given to every newly built row in getListItem; onClick acts only on views with this id.
     */
    private static final int ID_LIST_ITEM = 1011;
    private final static int ID_MAIN_BACK = 1010;

    private LeFolderChooserTitleBar mTitleBar;
    private LeBookmarkItemModel mRootModel;
    private LeBookmarkFolderListView mFolderList;

    private int mViewWidth;
    private int mViewHeight;
    private LeBookmarkItemModel mCurrentModel;
    private LeBookmarkFolderChangeListener mBookmarkFolderChangeListener;
    private LeListViewModel<LeBookmarkItemModel> mSortedFoldList;
    private ViewGroup mParent;
    /**
     * Read by the title bar's initView, so the constructor must assign it before it calls
     * initViews.
     */
    private boolean mShowAddFolderButton;

    /**
     * Use this form to host the chooser inside a parent group; back and row taps then remove it
     * from that parent instead of closing full screen.
     */
    public LeBookmarkFolderChooserView(Context context, ViewGroup parent, LeBookmarkItemModel current,
                                       LeBookmarkFolderChangeListener bookmarkFolderChangeListener, boolean showAddFolderButton) {
        this(context, current, bookmarkFolderChangeListener, showAddFolderButton);
        mParent = parent;
    }

    public LeBookmarkFolderChooserView(Context context, LeBookmarkItemModel current,
                                       LeBookmarkFolderChangeListener bookmarkFolderChangeListener, boolean showAddFolderButton) {
        super(context);
        mCurrentModel = current;
        mBookmarkFolderChangeListener = bookmarkFolderChangeListener;
        mShowAddFolderButton = showAddFolderButton;

        // Order matters: initViews adds the title bar as child 0, and loadDataFromDatabase adds
        // the list as child 1, which is the top-to-bottom order onLayout stacks them in.
        initRes();
        initViews();
        applyTheme();

        loadDataFromDatabase();
    }

    private void applyTheme() {
        if (LeThemeManager.getInstance().isDarkTheme()) {
            setBackgroundResource(R.drawable.bg_drawer_featureview_dark);
        } else {
            setBackgroundResource(R.drawable.bg_drawer_featureview);
        }
    }

    /**
     * Depth-first walk that appends each child of root to mSortedFoldList right after its parent,
     * with depth one more than the parent. For example, root (id 0, depth 0), A (id 5, parent 0)
     * and B (id 7, parent 5) produce root, A at depth 1, then B at depth 2. The search for
     * children starts at index, not at the start of listModel.
     */
    private void findSubItem(LeBookmarkItemModel root, int index,
                             LeListViewModel<LeBookmarkItemModel> listModel) {
        if (mSortedFoldList == null) {
            mSortedFoldList = new LeListViewModel<>();
        }
        if (root != null && index < listModel.getSize()) {
            int interval = root.getDepth();
            long folderId = root.getId();

            for (int i = index; i < listModel.getSize(); i++) {
                LeBookmarkItemModel folder = listModel.get(i);
                long folderParent = folder.getParent();
                if (folderId == folderParent) {
                    folder.setDepth(interval + 1);
                    mSortedFoldList.add(folder);
                    // Recursing here places a folder's whole subtree before its next sibling.
                    findSubItem(folder, i, listModel);
                }
            }
        }
    }

    /**
     * Synthetic root with id 0 and parent -1: folders whose parent is 0 become its depth-1
     * children, and no folder can claim it as a child.
     */
    private void initRes() {
        mRootModel = new LeBookmarkItemModel();
        mRootModel.setId(0L);
        mRootModel.setTitle(getContext().getString(R.string.root_folder));
        mRootModel.setParent(-1L);
        mRootModel.setDepth(0);
    }

    private void initViews() {
        Resources resources = getContext().getResources();
        String txt = resources.getString(R.string.choose_folder);
        mTitleBar = new LeFolderChooserTitleBar(getContext(), txt);

        // Closing mirrors the row-tap path in onClick.
        mTitleBar.setBackAction(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (mParent != null) {
                    mParent.removeView(LeBookmarkFolderChooserView.this);
                } else {
                    LeControlCenter.getInstance().backFullScreen();
                }
            }
        });
        addView(mTitleBar);
    }

    /**
     * Runs the folder query and sort on the calling thread. It builds the list view the first time
     * and only rebinds the model on later calls, such as after a folder is added.
     */
    private void loadDataFromDatabase() {
        LeListViewModel<LeBookmarkItemModel> listModel = new LeListViewModel<>();
        LeBookmarkManager.convertSqlModelToListModel(LeBookmarkSqlOperator.getInstance().queryAllFoldByGuyy(), listModel);
        sortBookmarkFolder(listModel);

        if (mFolderList == null) {
            mFolderList = new LeBookmarkFolderListView(getContext(), mSortedFoldList);
            addView(mFolderList);
        } else {
            mFolderList.setModel(mSortedFoldList);
        }
    }

    /**
     * Rebuilds mSortedFoldList from scratch, starting with the root. The root is also inserted at
     * index 0 of listModel so the walk from index 0 covers all the fetched folders.
     */
    private void sortBookmarkFolder(LeListViewModel<LeBookmarkItemModel> listModel) {
        if (mSortedFoldList == null) {
            mSortedFoldList = new LeListViewModel<>();
        }
        mSortedFoldList.clear();
        mSortedFoldList.add(mRootModel);
        listModel.add(0, mRootModel);

        findSubItem(mRootModel, 0, listModel);
        // Only folders whose id equals the current model's id are flagged; flags are never cleared
        // here.
        if (mSortedFoldList != null) {
            for (int i = 0; i < mSortedFoldList.getSize(); i++) {
                LeBookmarkItemModel folder = mSortedFoldList.get(i);
                if (mCurrentModel != null) {
                    if (mCurrentModel.getId() == folder.getId()) {
                        folder.setIsChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Callback for the full-screen host. It has no connected animation; the view slides out to the
     * right over 300 ms and slides in from the right edge over 300 ms. Both return null when no
     * WindowManager is available.
     */
    public LeFeatureView.LeFeatureCallback createCallback() {
        LeFeatureView.LeFeatureCallback callback = new LeFeatureView.LeDefaultCallback() {
            @Override
            public boolean useConnectedAnim() {
                return false;
            }

            @Override
            public AnimationSet getHideAnimation(LeFeatureView showingChild) {
                WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    Display display = wm.getDefaultDisplay();
                    // Translation distance is the full display width, so the view travels
                    // completely off or onto the screen.
                    int screenWidth = display.getWidth();
                    Animation widthAnimation = new TranslateAnimation(0, screenWidth, 0, 0);
                    widthAnimation.setFillAfter(true);
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(widthAnimation);
                    animationSet.setDuration(300);
                    return animationSet;
                } else {
                    return null;
                }
            }

            @Override
            public AnimationSet getShowAnimation(LeFeatureView shownChild) {
                WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    Display display = wm.getDefaultDisplay();
                    int screenWidth = display.getWidth();
                    Animation widthAnimation = new TranslateAnimation(screenWidth, 0, 0, 0);
                    widthAnimation.setFillAfter(true);
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(widthAnimation);
                    animationSet.setDuration(300);
                    return animationSet;
                } else {
                    return null;
                }
            }
        };
        return callback;
    }

    /**
     * Does the same work as loadDataFromDatabase, but splits it: the query and sort happen in
     * doInBackground, and the view changes happen in onPostExecute.
     */
    class GetFolderTask extends LeTask {

        public GetFolderTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            LeListViewModel<LeBookmarkItemModel> listModel = new LeListViewModel<>();
            LeBookmarkManager.convertSqlModelToListModel(LeBookmarkSqlOperator.getInstance().queryAllFoldByGuyy(), listModel);
            sortBookmarkFolder(listModel);
            return "ok";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (mFolderList == null) {
                mFolderList = new LeBookmarkFolderListView(getContext(), mSortedFoldList);
                addView(mFolderList);
            } else {
                mFolderList.setModel(mSortedFoldList);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case ID_LIST_ITEM:
                LeBookmarkManager.getInstance().exitManageView();
                // The cast is valid because ID_LIST_ITEM is only set on LeBookmarkFolderListItem
                // rows.
                LeBookmarkFolderListItem item = (LeBookmarkFolderListItem)view;
                LeBookmarkItemModel folderModel = item.getItemModel();
                // The listener receives a new model with only the title, parent and id copied, not
                // depth or checked state. If the row had no model, the listener gets an empty
                // model.
                LeBookmarkItemModel modifiedModel = new LeBookmarkItemModel();
                if (folderModel != null) {
                    modifiedModel.setTitle(folderModel.getTitle());
                    modifiedModel.setParent(folderModel.getParent());
                    modifiedModel.setId(folderModel.getId());
                }
                if (mBookmarkFolderChangeListener != null) {
                    mBookmarkFolderChangeListener.onFolderChange(modifiedModel);
                }

                if (mParent != null) {
                    mParent.removeView(LeBookmarkFolderChooserView.this);
                } else {
                    LeControlCenter.getInstance().backFullScreen();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Stacks children vertically from the top at x = 0, each placed below the previous child's
     * measured height.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        int currentTop = 0;
        for (int i = 0; i < getChildCount(); i++) {
            LeUI.layoutViewAtPos(getChildAt(i), 0, currentTop);
            currentTop += getChildAt(i).getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        mViewWidth = w;
        mViewHeight = h;

        // The list gets the full height minus the fixed title bar height, not the title bar's
        // measured height. For example, 1000 px with a 56 px bar leaves 944 px for the list.
        int height = LeDimen.getTitlebarHeight();
        if (mTitleBar != null) {
            // A height spec of 0 is UNSPECIFIED, so the title bar picks its own height.
            mTitleBar.measure(widthMeasureSpec, 0);
        }
        if (mFolderList != null) {
            LeUI.measureExactly(mFolderList, mViewWidth, mViewHeight - height);
        }
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    public interface LeBookmarkFolderChangeListener {
        void onFolderChange(LeBookmarkItemModel folder);
    }

    /**
     * Title bar from R.layout.layout_bookmark_title. The back area runs the action given through
     * setBackAction, and the add-folder button opens LeAddFolderView with this bar as its
     * listener.
     */
    private class LeFolderChooserTitleBar extends RelativeLayout implements LeThemable, OnClickListener, LeAddFolderView.LeAddFolderChangeListener {
        private TextView mTvTitle;
        private RelativeLayout mRlBack;
        private ImageView mIvBack;
        private TextView mAddFolderButton;
        private LeSafeRunnable mBackAction;

        public LeFolderChooserTitleBar(Context context, String title) {
            super(context);
            initView(context, title);
            applyTheme();
        }

        private void applyTheme() {
            // mAddFolderButton is assigned in initView, which the constructor runs before this
            // method.
            if (mAddFolderButton != null) {
                if (LeThemeManager.getInstance().isDarkTheme()) {
                    mTvTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                    mAddFolderButton.setTextColor(ContextCompat.getColor(getContext(),R.color.text_content_night));
                    mIvBack.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.setting_back_night));
                } else {
                    mTvTitle.setTextColor(LeTheme.getColor("FrameTitleBar_Title_TextColor"));
                    mIvBack.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.setting_back));
                    mAddFolderButton.setTextColor(ContextCompat.getColor(getContext(),R.color.text_content));
                }
            }
        }

        private void initView(Context context, String title) {
            // Inflated with attachToRoot set to true, so the returned view is this bar and the
            // lookups search its children.
            View bookmarkTitle = LayoutInflater.from(context).inflate(R.layout.layout_bookmark_title, this, true);
            mRlBack = bookmarkTitle.findViewById(R.id.rl_back);
            mRlBack.setOnClickListener(v -> {
                if (mBackAction != null) {
                    mBackAction.runSafely();
                }
            });
            mIvBack = findViewById(R.id.iv_back);
            mTvTitle = bookmarkTitle.findViewById(R.id.tv_title);
            mTvTitle.setText(title);
            mAddFolderButton = bookmarkTitle.findViewById(R.id.tv_setting_save);
            mAddFolderButton.setTag("bookmark_manage_titlebar_addbutton");
            mAddFolderButton.setOnClickListener(this);
            mAddFolderButton.setVisibility(
                    mShowAddFolderButton ? View.VISIBLE : View.GONE);
        }

        /**
         * Called once a folder is added: the list is reloaded from the database so the new folder
         * shows up.
         */
        @Override
        public void onAddFolder(LeBookmarkItemModel folderModel) {
            loadDataFromDatabase();
            LeControlCenter.getInstance().backFullScreenAndHideInput();
        }

        @Override
        public void onClick(View v) {
            if (v.equals(mAddFolderButton)) {
                if (LeBookmarkFolderChooserView.this.mParent != null) {
                    // The add-folder view takes the current item from LeBookmarkManager and is
                    // stacked into the same parent, filling it apart from 2 px side margins and
                    // half of dimen_8 at the top and bottom.
                    LeAddFolderView addFolderView = new LeAddFolderView(getContext(), LeBookmarkFolderChooserView.this.mParent,
                            LeBookmarkManager.getInstance().getCurrentItemModel(), "new_folder_type", this);
                    int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_8);
                    ViewGroup.MarginLayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(2, margin/2, 2, margin/2);
                    LeBookmarkFolderChooserView.this.mParent.addView(addFolderView, layoutParams);
                    LeBookmarkFolderChooserView.this.mParent.requestLayout();
                } else {
                    LeAddFolderView addFolderView = new LeAddFolderView(getContext(), LeBookmarkManager.getInstance().getCurrentItemModel(), "new_folder_type", this);
                    LeControlCenter.getInstance().showFullScreen(addFolderView, addFolderView.createCallback());
                }
            }
        }

        @Override
        public void onThemeChanged() {
            applyTheme();
        }

        public void setBackAction(LeSafeRunnable action) {
            mBackAction = action;
        }
    }

    private class LeBookmarkFolderListView extends LeListView {

        public LeBookmarkFolderListView(Context context, LeListViewModel<LeBookmarkItemModel> model) {
            super(context, model);
            // setWillNotDraw(false) keeps this group's own drawing enabled.
            setWillNotDraw(false);
            setDefaultItemHeight(getResources().getDimensionPixelOffset(R.dimen.history_item_height));
        }

        @Override
        protected View getListItem(int position, View convertView) {
            View renderView = null;
            LeBookmarkFolderListItem folderItem = null;

            // Only new items get the id and click listener that onClick depends on. Recycled items
            // keep theirs; every item is bound to the model at position.
            if (convertView == null) {
                folderItem = new LeBookmarkFolderListItem(getContext());
                folderItem.setId(ID_LIST_ITEM);
                folderItem.setOnClickListener(LeBookmarkFolderChooserView.this);
                renderView = folderItem;
            } else {
                folderItem = (LeBookmarkFolderListItem)convertView;
                renderView = folderItem;
            }
            LeBookmarkItemModel itemModel = (LeBookmarkItemModel)mModel.get(position);
            folderItem.setItemModel(itemModel);
            return renderView;
        }
    }
}
