/*
 * Shows the computer-synced bookmark tree as a panel, with a title bar on top and a drag list
 * below it; when the current folder has no items, an empty-state icon and hint are painted
 * straight onto the canvas. Navigation state lives in mCurrentItemModel, which starts at a root
 * model with id 0. setCurrentItemModel stores a folder, and refresh then reloads the list from
 * LeBookmarkManager by that folder's id. Attaching to a window, or the feature callback's
 * onAddView, starts a sync with the cached login id and hands over a Messenger; when the sync
 * replies, the handler reloads and jumps back to root. Back from the title bar or the back key
 * climbs to the parent folder, and falls back to root when the parent cannot be found.
 */
package com.lenovo.browser.favorite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.ui.LeToolbarButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeBitmapUtil;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.ui.LeBookmarkTitle;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

@SuppressLint("ViewConstructor")
public class LeComputerBookmarkView extends LeFrameViewGroup implements View.OnClickListener {

    /**
     * These are density-independent offsets that initResources converts to pixels once, so
     * changing them after construction has no effect on drawing.
     */
    private int UI_NO_RECORD_BITMAP_PADDING = 150; //竖屏--无书签时图标距顶部距离
    private int UI_NO_RECORD_BITMAP_PADDING_LANDSCAPE = 60;//横屏--UI_NO_RECORD_BITMAP_PADDING;

    /**
     * Backs the drag view. refresh swaps in a new instance per folder and passes it to mDragView,
     * so this field and the view's model are replaced together. onDraw uses its size to decide
     * whether to paint the empty state.
     */
    private LeListViewModel<LeBookmarkItemModel> mModel = new LeListViewModel<LeBookmarkItemModel>();
    private LeBookmarkDragView mDragView;
    private LeBookmarkListener mListener;

    //书签目录标题栏
    private LeBookmarkTitle mTitleBarView;

    /**
     * Container set through setParent. When it is null, back at root leaves full screen instead of
     * removing this view from a parent.
     */
    private ViewGroup mParent;
    //无书签时图片
    private Bitmap mNoRecordBitmap;
    private Paint mNoRecordPaint;
    private Paint mWhitePaint;
    private String mNoRecordText;
    private String mNotifyPcbrowser;
    private TextPaint mTextPcbrowser;
    private int mNoRecordTopPadding;
    private int mNoRecordTopPaddingLandScape;
    private int mPcbrowserPadding;
    /**
     * Created anew on each attach and dropped on detach; sync replies reach handler through it.
     */
    private Messenger mMessenger;
    /**
     * Any message from the sync is treated as "data ready", and its contents are not read. The
     * handler reloads computer bookmarks, empties the current list and, once the drag view exists,
     * resets to root so refresh re-reads the top folder.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LeBookmarkManager.getInstance().loadComputerBookmarkList();
            if (mModel != null) {
                mModel.clear();
            }

            if (mDragView != null) {
                mCurrentItemModel = mRootItemModel;
                setCurrentItemModel(mCurrentItemModel);
            }
        }
    };

    /**
     * Root folder with id 0. Code tests it by identity (==) to know it is at top level, so this
     * instance must never be replaced.
     */
    private LeBookmarkItemModel mRootItemModel = new LeBookmarkItemModel();
    private LeBookmarkItemModel mCurrentItemModel;


    /**
     * Order matters: initResources creates the paints that applyTheme colors, and initViews needs
     * the model before the drag view is built.
     */
    public LeComputerBookmarkView(Context context) {
        super(context);
        mRootItemModel.setId(0);
        mCurrentItemModel = mRootItemModel;
        initResources();
        initViews();
        applyTheme();
    }

    private void applyTheme() {
        if (LeThemeManager.getInstance().isDarkTheme()) {
            setBackgroundResource(R.drawable.bg_drawer_featureview_dark);
            mNoRecordPaint.setColor(getContext().getResources().getColor(R.color.common_text_hint));
        } else {
            setBackgroundResource(R.drawable.bg_drawer_featureview);
            mNoRecordPaint.setColor(LeTheme.getColor("BookmarkView_NoRecord_TextColor"));
        }
        mNoRecordPaint.setTextSize(LeDimen.getTextSize(2));

        mTextPcbrowser.setColor(LeTheme.getColor("BookmarkView_NoRecord_TextColor"));
        mTextPcbrowser.setTextSize(LeDimen.getTextSize(1));
    }

    /**
     * Only id 0 resolves, to the root model; any other id gives null.
     */
    private LeBookmarkItemModel getItemModelById(long id) {
        if (id == 0) {
            mRootItemModel.setId(0);
            return mRootItemModel;
        } else {
            return null;
        }
    }

    private void initResources() {
        mNoRecordBitmap = LeBitmapUtil.getBitmap(getContext(), R.drawable.bookmark_no_record);
        mNoRecordText = getResources().getString(R.string.bookmark_no_record);
        mNotifyPcbrowser = getResources().getString(R.string.bookmark_pc_norecord);
        // Turns the portrait and landscape top offsets and the side margin for the PC hint text
        // into pixels for the current screen density.
        mNoRecordTopPadding = LeUI.getDensityDimen(getContext(), UI_NO_RECORD_BITMAP_PADDING);
        mNoRecordTopPaddingLandScape = LeUI.getDensityDimen(getContext(), UI_NO_RECORD_BITMAP_PADDING_LANDSCAPE);
        mPcbrowserPadding = LeUI.getDensityDimen(getContext(), 90);

        // tint no_record bitmap
        mWhitePaint = new Paint();
        // White color filter, used in the dark theme so the empty-state icon draws tinted white.
        mWhitePaint.setColorFilter(LeColorUtil.createColorFilterByColor(0xFFFFFFFF));

        mNoRecordPaint = new Paint();
        mNoRecordPaint.setAntiAlias(true);

        mTextPcbrowser = new TextPaint();
    }

    private void initViews() {
        mDragView = new LeBookmarkDragView(getContext(), mModel);
        addView(mDragView);

        mTitleBarView = new LeBookmarkTitle(getContext());
        mTitleBarView.setTitle(getResources().getString(R.string.bookmark_pc_bookmark));
        mTitleBarView.hideSaveButton();
        // Inside a folder, back moves to its parent: a parent id of 0, or a parent the manager
        // cannot find, lands on root. At root, back removes this view from mParent, and with no
        // parent it asks the control center to leave full screen.
        mTitleBarView.setBackAction(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (mParent != null) {
                    if (mCurrentItemModel != mRootItemModel) {
                        if (mCurrentItemModel != null) {
                            long parentId = mCurrentItemModel.getParent();
                            if (parentId == 0) {
                                setCurrentItemModel(mRootItemModel);
                            } else {
                                LeBookmarkItemModel itemModel = LeBookmarkManager.getInstance().getComputerItemModelById(parentId);
                                if (itemModel == null) {
                                    itemModel = mRootItemModel;
                                }
                                setCurrentItemModel(itemModel);

                            }
                        }
                    } else {
                        mParent.removeView(LeComputerBookmarkView.this);
                    }
                } else {
                   LeControlCenter.getInstance().backFullScreen();
                }
            }
        });
        addView(mTitleBarView);
        if (mListener == null) {
            // Built only once. Only clicks react: a folder opens in place, and any other item
            // loads its URL and logs a click event.
            mListener = new LeBookmarkListener() {

                @Override
                public void onBookmarkManageClick(View v) {
                }

                @Override
                public void onBookmarkLongClick(View view, LeBookmarkItemModel item) {
                }

                @Override
                public void onBookmarkManageBack() {
                }

                @Override
                public void onBookmarkClick(LeBookmarkItemModel item) {
                    if (item != null) {
                        if (item.isFolder()) {
                            mModel = LeBookmarkManager.getInstance().getComputerBookmarkModelsByFolderId(item.getId());
                            setCurrentItemModel(item);
                        } else {
                            LeControlCenter.getInstance().goUrlEvent(item.getUrl());

                            LeComputerBookmarkView.trackBookmarkClickEvent(item);
                        }
                    }
                }

                @Override
                public void onBookmarkAddHome(LeBookmarkItemModel item) {

                }
                @Override
                public void onBackPress() {

                }
            };
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Logs the item's title and url as parameters 1 and 2 of the "computer_bookmark_item_click"
     * event.
     */
    private static void trackBookmarkClickEvent(LeBookmarkItemModel itemModel) {
        ParamMap paramMap = new ParamMap();
        paramMap.put(1, "title", itemModel.getTitle());
        paramMap.put(2, "url", itemModel.getUrl());
        LeStatisticsManager.trackEvent("computer_bookmark_item_click", "click", null, 0, paramMap);
    }

    /**
     * onKeyBack climbs one folder level the same way as the title bar back action.
     * shouldConsumeKeyBack only claims the key away from root, so at root the framework handles
     * back itself.
     */
    public LeFeatureView.LeFeatureCallback createCallback() {
        return new LeFeatureView.LeThemeCallback() {

            @Override
            public void onAddView() {
                super.onAddView();
                mMessenger = new Messenger(handler);
                // Sync runs only when a cached login id exists; otherwise the list keeps whatever
                // refresh last loaded.
                String lsfID = LeLoginManager.getInstance().getCachedlsfID();
                if(!TextUtils.isEmpty(lsfID)) {
                    LeBookmarkManager.getInstance().startComputerBookmarkSyncData(lsfID, mMessenger, true, false);
                }
            }

            @Override
            public void onKeyBack() {
                if (mCurrentItemModel != null) {
                    long parentId = mCurrentItemModel.getParent();
                    if (parentId == 0) {
                        setCurrentItemModel(mRootItemModel);
                    } else {
                        LeBookmarkItemModel itemModel = LeBookmarkManager.getInstance().getComputerItemModelById(parentId);
                        if (itemModel == null) {
                            itemModel = mRootItemModel;
                        }
                        setCurrentItemModel(itemModel);

                    }
                }
            }

            @Override
            public boolean useConnectedAnim() {
                return true;
            }

            @Override
            public boolean disableConnectedAnimTemporarily(boolean isForward) {
                // Connected animation is suppressed while the manager reports an item currently
                // showing.
                if (LeBookmarkManager.getInstance().isCurrentShowingItem()) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldConsumeKeyBack() {
                if (mCurrentItemModel != mRootItemModel) {
                    return true;
                }
                return false;
            }

            @Override
            public void beforeViewExit(View feature) {
            }
        };
    }

    public LeBookmarkListener getBookmarkListener() {
        return mListener;
    }

    /**
     * True as soon as any item in the current list is both checked and a folder; false for a null
     * or empty list.
     */
    public boolean isCheckFolder() {
        if (mModel != null) {
            for (int i = 0; i < mModel.getSize(); i++) {
                LeBookmarkItemModel item = mModel.get(i);
                if (item.isChecked() && item.isFolder()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mMessenger = new Messenger(handler);
        String lsfID = LeLoginManager.getInstance().getCachedlsfID();
        if(!TextUtils.isEmpty(lsfID)) {
            LeBookmarkManager.getInstance().startComputerBookmarkSyncData(lsfID, mMessenger, true, false);
        }
    }

    @Override
    public void onClick(View view) {
        boolean isToolbarButton = view instanceof LeToolbarButton;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending sync replies so the handler cannot reload and navigate a detached view.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (mMessenger != null) {
            mMessenger = null;
        }
        if (mModel != null) {
            mModel.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empty state: the icon is centred horizontally below the title bar plus an
        // orientation-dependent offset, and the no-record text is centred with its baseline one
        // text size below the icon's bottom.
        if (mModel.getSize() == 0) {
            int top = mTitleBarView.getMeasuredHeight() + (isLandscape() ? mNoRecordTopPaddingLandScape : mNoRecordTopPadding);
            int left = (canvas.getWidth() - mNoRecordBitmap.getWidth()) / 2;
            // Text baseline, e.g. top 200, icon height 100 and text size 40 give 340.
            int canvasTop = mNoRecordBitmap.getHeight() + top + (int) mNoRecordPaint.getTextSize();
            int textLeft = (canvas.getWidth() - (int) mNoRecordPaint.measureText(mNoRecordText)) / 2;
            if (LeThemeManager.getInstance().isDarkTheme()) {
                canvas.drawBitmap(mNoRecordBitmap, left, top, mWhitePaint);
            } else {
                canvas.drawBitmap(mNoRecordBitmap, left, top, LeThemeOldApi.getIconPaint());
            }
            canvas.drawText(mNoRecordText, textLeft, canvasTop, mNoRecordPaint);
            // The hint about the PC browser appears only when the empty folder is the root.
            if (mCurrentItemModel != null && mCurrentItemModel == mRootItemModel) {
                // Wrap width leaves the margin on both sides, e.g. a width of 1080 with a 270 px
                // margin gives 540.
                int textLayoutWidth = canvas.getWidth() - mPcbrowserPadding * 2;
                @SuppressLint({"NewApi", "LocalSuppress"}) Layout textLayout =
                        new StaticLayout(mNotifyPcbrowser, mTextPcbrowser, textLayoutWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
                // Places the hint one text size plus 20 px below the no-record baseline.
                int t = canvasTop + (int) mNoRecordPaint.getTextSize() + 20;
                // StaticLayout draws from the canvas origin, so the canvas is shifted to the
                // margin and top, then shifted back by the same amounts so later drawing is not
                // offset.
                canvas.translate(mPcbrowserPadding, t);
                textLayout.draw(canvas);
                canvas.translate(mPcbrowserPadding * (-1), -t);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = 0;

        h = mTitleBarView.getMeasuredHeight();
        // Title bar goes at the top and the list starts directly below it, at y equal to the
        // title's measured height.
        LeUI.layoutViewAtPos(mTitleBarView, 0, 0);

        LeUI.layoutViewAtPos(mDragView, 0, h);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full offered size; the title bar gets an exact height from resources and the
        // drag view gets the rest, e.g. 2000 tall with a 150 px title leaves 1850.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);

        int titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.histroy_title_height);
        LeUI.measureExactly(mTitleBarView, w, titleBarHeight);

        h = h - mTitleBarView.getMeasuredHeight();
        LeUI.measureExactly(mDragView, w, h);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    //刷新列表与标题栏
    public void refresh() {
        // Requires mCurrentItemModel to be non-null, since its id picks the folder to load.
        mModel = LeBookmarkManager.getInstance().getComputerBookmarkModelsByFolderId(mCurrentItemModel.getId());
        mDragView.setModel(mModel);
        // A parent id of -1 shows the generic PC-bookmark title with the header status on; any
        // other folder shows its own title with the header status off.
        if (mCurrentItemModel.getParent() == -1) {
            mTitleBarView.setTitle(getResources().getString(R.string.bookmark_pc_bookmark));
            mDragView.changeHeaderStatus(true);
        } else {
            mTitleBarView.setTitle(mCurrentItemModel.getTitle());
            mDragView.changeHeaderStatus(false);
        }
    }

    /**
     * All navigation passes through here: the folder is stored first, so refresh loads the right
     * list.
     */
    public void setCurrentItemModel(LeBookmarkItemModel currentItemModel) {
        this.mCurrentItemModel = currentItemModel;
        refresh();
    }

    /**
     * Replaces only the field; the drag view keeps its old model until the next refresh.
     */
    public void setListViewModel(LeListViewModel<LeBookmarkItemModel> model) {
        this.mModel = model;
    }

    public void setParent(ViewGroup parent) {
        this.mParent = parent;
    }



}
