/*
 * A list of history rows with pinned headers. When its model is empty it draws a centred image and
 * message, and a long press opens a pop menu with delete and add-to-bookmark. The pressed row is
 * kept in mLongClickView until a menu item is handled. Delete goes to the history view's listener.
 * Add-to-bookmark opens the bookmark screen with the row's title and URL filled in. The chosen
 * menu id is kept and reported as a statistics event when the popup is dismissed. setHistoryView
 * must be called before clicks or delete, since both read the listener from it.
 */
package com.lenovo.browser.favorite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.ui.LePopMenu;
import com.lenovo.browser.core.ui.LePopupContainer;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeBitmapUtil;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.framework.ui.LeFramePopMenu;
import com.lenovo.browser.framework.ui.LeFramePopMenuItem;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

@SuppressLint("ViewConstructor")
public class LeHistoryListView extends LePinnedHeaderListView implements
        View.OnClickListener, View.OnLongClickListener, LePopMenu.LePopMenuClickListener,
        LePopupContainer.LePopupListener {

    /**
     * Menu item ids set on pop menu items and received back in onPopMenuItemClick.
     */
    public final static int ID_POP_DELETE = 1;
    public final static int ID_POP_ADD_TO_BOOKMARK = 2;
    public final static int ID_POP_EDIT = 0;
    /**
     * -1 means no menu item was chosen, and onDismiss reports that as "null".
     */
    private int mPopClickRecord = -1;
    
    /**
     * Top offsets of the empty-state image in density-independent units, for portrait and
     * landscape.
     */
    public final static int UI_NO_RECORD_BITMAP_PADDING = 111;
    public final static int UI_NO_RECORD_BITMAP_PADDING_LANDSCAPE = 60;
    
    protected LeListViewModel<?> mModel;
    private LeHistoryView mHistoryView;
    private View mLongClickView;
    private String mNoRecordText;
    private int mNoRecordTopPadding;
    private int mNoRecordTopPaddingLandScape;
    private Paint mWhitePaint;
    private Paint mTextPaint;
    private Bitmap mNoRecordBitmap;

    public LeHistoryListView(Context context, LeListViewModel<?> listModel) {
        super(context);

        // tag identifies the history list view in the view tree
        setTag("history_list_view");

        mModel = listModel;
        initResources();
        applyTheme();
        // List views, like other view groups, skip onDraw by default. Clearing this flag lets the
        // empty state be painted.
        setWillNotDraw(false);
    }

    private void applyTheme() {
        mTextPaint.setColor(LeTheme.getColor("HistoryListView_TextColor"));
        mTextPaint.setTextSize(LeDimen.getTextSize(2));
    }

    private void initResources() {
        mNoRecordBitmap = LeBitmapUtil.getBitmap(getContext(),
                R.drawable.history_no_record);
        mNoRecordText = getResources().getString(R.string.history_no_record);
        mNoRecordTopPadding = LeUI.getDensityDimen(getContext(),
                UI_NO_RECORD_BITMAP_PADDING);
        mNoRecordTopPaddingLandScape = LeUI.getDensityDimen(getContext(),
                UI_NO_RECORD_BITMAP_PADDING_LANDSCAPE);
        mWhitePaint = new Paint();
        // A white color filter, used to draw the empty-state image in the dark theme.
        mWhitePaint.setColorFilter(LeColorUtil.createColorFilterByColor(0xFFFFFFFF));
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        // The list draws no dividers because each row draws its own.
        setDivider(null);

        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private boolean isLandscape() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void onPopMenuAddToBookmark() {
        if (mLongClickView != null) {
            // Assumes the long-pressed view is a history row.
            LeHistoryItemModel itemModel = ((LeHistoryListItem) mLongClickView)
                    .getItemModel();
            LeBookmarkAddView bookmarkAddView = LeBookmarkManager.getInstance()
                    .getBookmarkAddView();
            bookmarkAddView.setTitleAndLink(itemModel.getTitle(),
                    itemModel.getUrl(), null, null);
            LeControlCenter.getInstance().showFullScreen(bookmarkAddView,
                    bookmarkAddView.createCallback());
        }
    }

    private void onPopMenuDelete() {
        if (mLongClickView != null) {
            LeHistoryListItem listItem = (LeHistoryListItem) mLongClickView;
            // Deletion goes through the history view's listener, so mHistoryView must already be
            // set.
            LeHistoryListener l = mHistoryView.getHistoryListener();
            if (l != null) {
                l.onHistoryDelete(listItem.getItemModel());
            }
        }

    }

    @Override
    public void onClick(View v) {
        LeHistoryListItem item = (LeHistoryListItem) v;
        LeHistoryListener historyListener = mHistoryView.getHistoryListener();

        if (historyListener != null) {
            historyListener.onHistoryClick(item.getItemModel());
        }
    }

    @Override
    public void onDismiss() {       
        // Converts the recorded menu id into the statistics label. Delete gives "delete", and no
        // choice keeps "null".
        String data = "null";
        switch (mPopClickRecord) {
        case ID_POP_DELETE:
            data = "delete";
            break;
        case ID_POP_ADD_TO_BOOKMARK:
            data = "addtobookmark";
            break;
        }
        
        ParamMap param = new ParamMap();
        param.put(1, "popmenu_item", data);
        
        LeStatisticsManager.trackEvent("history_manager", "longclick", null, 0, param);
        // Reset so the next popup does not report a stale choice.
        mPopClickRecord = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The empty state is drawn over the list after super.onDraw. The image is centred
        // horizontally. The text baseline is top padding + image height + text size, for example
        // 111 + 100 + 20 = 231.
        if (mModel.getSize() == 0) {
            int noRecordTopPadding;
            if (isLandscape()) {
                noRecordTopPadding = mNoRecordTopPaddingLandScape;
            } else {
                noRecordTopPadding = mNoRecordTopPadding;
            }
            int x = (canvas.getWidth() - mNoRecordBitmap.getWidth()) / 2;
            int y = noRecordTopPadding + mNoRecordBitmap.getHeight()
                    + (int) mTextPaint.getTextSize();
            int textWidth = (int) mTextPaint.measureText(mNoRecordText);
            int textX = (canvas.getWidth() - textWidth) / 2;

            // In the dark theme the image is drawn through the white filter. Otherwise the theme's
            // icon paint is used.
            if (LeThemeManager.getInstance().isDarkTheme()) {
                canvas.drawBitmap(mNoRecordBitmap, x, noRecordTopPadding,
                        mWhitePaint);
            } else {
                canvas.drawBitmap(mNoRecordBitmap, x, noRecordTopPadding,
                        LeThemeOldApi.getIconPaint());
            }

            canvas.drawText(mNoRecordText, textX, y, mTextPaint);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The pressed row is stored for the menu handlers, and returning true stops a click from
        // following.
        mLongClickView = v;
        showPopMenu();
        return true;
    }

    @Override
    public boolean onMove(LePopupContainer container) {
        return false;
    }

    @Override
    public void onPopMenuItemClick(int position, int id) {

        // The id is recorded before acting so that onDismiss can report it.
        mPopClickRecord = id;
        switch (id) {
        case ID_POP_DELETE:
            onPopMenuDelete();
            break;

        case ID_POP_ADD_TO_BOOKMARK:
            onPopMenuAddToBookmark();
            break;
        }
        // Cleared after handling so a later menu cannot act on an old row.
        mLongClickView = null;
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    public void setHistoryView(LeHistoryView view) {
        mHistoryView = view;
    }

    protected void showPopMenu() {

        // Reset so that closing the menu without a choice reports "null".
        mPopClickRecord = -1;
        
        int deleteId = ID_POP_DELETE;
        int addToBookmarkId = ID_POP_ADD_TO_BOOKMARK;

        // Parallel arrays: index i pairs a menu id with its title string.
        int[] ids = { deleteId, addToBookmarkId };
        int[] titles = { R.string.common_delete, R.string.add_bookmark };

        LePopMenu popup = new LeFramePopMenu(getContext());
        popup.setPopMenuClickListener(this);

        for (int i = 0; i < ids.length; i++) {
            LeFramePopMenuItem item = new LeFramePopMenuItem(getContext());
            item.setId(ids[i]);
            item.setTitle(titles[i]);
            popup.addPopMenuItem(item);
        }

        LeControlCenter.getInstance().showPopMenu(popup, null, this);
    }

}
