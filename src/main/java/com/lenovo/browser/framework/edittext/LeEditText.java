/*
 * Extends EditText with its own selection tooling: a long-press timer, helpers that map touch
 * points to text offsets and offsets to screen positions, three HandleView popups, and the click
 * handler for a LeSelectionContextMenu held in mEdiableMenu. Menu items report their view id to
 * onClick. It reads the current selection, closes the selection popups, then runs select all,
 * copy, cut or paste. The offset helpers share state through mCurrLine, mCurrOffset, mLeftOffset
 * and mRightOffset, so calcCurrLineAndOffset must run before selectWord. Detaching from the window
 * cancels the timer and closes every popup.
 */
package com.lenovo.browser.framework.edittext;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lenovo.browser.theme.LeDimen;

/**
 * EditText with its own selection UI: a cursor handle, left/right selection handles and a
 * floating action menu (ids 1 select all, 2 copy, 5 cut, 6 paste; subclasses add their own).
 * Long press enters select mode.
 */
public class LeEditText extends EditText implements View.OnClickListener {

    public static final int ACTION_SELECT_ALL = 1;
    public static final int ACTION_COPY = 2;
    public static final int ACTION_CUT = 5;
    public static final int ACTION_PASTE = 6;

    protected int mCurrLine;
    protected int mCurrOffset;
    protected int mDownX;
    protected int mDonwY;
    protected int mDownRawX;
    protected int mDownRawY;
    protected int mLeftOffset;
    protected int mRightOffset;
    protected int mTouchSlop;
    protected boolean mHasPerformedLongPress;
    protected boolean mInSelectMode;
    protected LeSelectionContextMenu mEdiableMenu;
    protected HandleView mHandleView;
    protected HandleView mLeftHandleView;
    protected HandleView mRightHandleView;
    /** the view the menu must stay below the top of */
    protected View mLayout;
    protected OnLongClickListener mLongClickListener;

    /**
     * Posted by checkForLongClick. mHasPerformedLongPress records whether performLongClick
     * reported the press as handled.
     */
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            mHasPerformedLongPress = performLongClick();
        }
    };

    public LeEditText(Context context) {
        super(context);
        init();
    }

    public LeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The scaled touch slop is read once here; it depends on the display density of the
        // context.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mHandleView = new HandleView();
        mLeftHandleView = new HandleView();
        mRightHandleView = new HandleView();
        // The menu bound defaults to the edit text itself until a caller points mLayout at a
        // larger view.
        mLayout = this;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // The listener is only kept in mLongClickListener; it is not passed on to the base View.
        mLongClickListener = l;
    }

    protected void checkForLongClick() {
        // The flag is reset and any earlier pending run is removed first, so only one timer is
        // ever pending. A new touch restarts the full long-press timeout.
        mHasPerformedLongPress = false;
        removeCallbacks(mLongPress);
        postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
    }

    protected void removeLongPressCallback() {
        removeCallbacks(mLongPress);
    }

    /** the line and character offset under (x, y), in view coordinates */
    protected void calcCurrLineAndOffset(int x, int y) {
        Layout layout = getLayout();
        // Without a layout (for example before the first measure) the previous mCurrLine and
        // mCurrOffset stay as they were.
        if (layout == null) {
            return;
        }
        // Converts view coordinates to layout coordinates by removing the padding and adding the
        // scroll. For example, y 60 with top padding 10 and scrollY 20 gives layout y 70.
        int ly = y - getTotalPaddingTop() + getScrollY();
        int lx = x - getTotalPaddingLeft() + getScrollX();
        mCurrLine = layout.getLineForVertical(ly);
        mCurrOffset = layout.getOffsetForHorizontal(mCurrLine, lx);
    }

    /** the word around mCurrOffset, into mLeftOffset..mRightOffset */
    protected void selectWord() {
        CharSequence text = getText();
        int len = text.length();
        // The offset is clamped to the text length, so a stale mCurrOffset after text was deleted
        // cannot index past the end.
        int start = Math.min(mCurrOffset, len), end = start;
        // The start walks left and the end walks right over letters and digits. In "foo bar" with
        // offset 5, start stops at 4 and end at 7, which selects "bar".
        while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) {
            start--;
        }
        while (end < len && Character.isLetterOrDigit(text.charAt(end))) {
            end++;
        }
        // When no letter or digit touches the offset, one character is taken instead. In "a, b"
        // with offset 2, start and end are both 2, so end becomes 3 and the space is selected. At
        // the very end of the text the range stays empty.
        if (start == end && end < len) {
            end++;
        }
        mLeftOffset = start;
        mRightOffset = end;
    }

    protected void select(int start, int end) {
        int len = getText().length();
        // Both ends are clamped into 0..length but not ordered, so start may come after end.
        setSelection(Math.max(0, Math.min(start, len)), Math.max(0, Math.min(end, len)));
    }

    /** where (relative to this view) the handle of offset on line points */
    protected Point getHandleViewPos(int line, int offset) {
        Layout layout = getLayout();
        if (layout == null) {
            return new Point();
        }
        // x is the horizontal position of the offset itself. y is the bottom of the given line, so
        // a handle placed there hangs just below the text.
        int x = (int) layout.getPrimaryHorizontal(offset) + getTotalPaddingLeft() - getScrollX();
        int y = layout.getLineBottom(line) + getTotalPaddingTop() - getScrollY();
        return new Point(x, y);
    }

    /** the selection (or cursor) bounds, on screen */
    protected Rect calcSelectionRect() {
        Rect r = new Rect();
        Layout layout = getLayout();
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        // Without a layout, the whole view's screen bounds stand in for the selection.
        if (layout == null) {
            r.set(loc[0], loc[1], loc[0] + getWidth(), loc[1] + getHeight());
            return r;
        }
        // Start and end are ordered here and kept non-negative, since the selection can run
        // backwards or be -1 when there is none.
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        int line = layout.getLineForOffset(start);
        int left = (int) layout.getPrimaryHorizontal(start) + getTotalPaddingLeft() - getScrollX();
        int right = (int) layout.getPrimaryHorizontal(end) + getTotalPaddingLeft() - getScrollX();
        int top = layout.getLineTop(line) + getTotalPaddingTop() - getScrollY();
        // The top comes from the start's line and the bottom from the end's line, so a multi-line
        // selection spans all its lines vertically.
        int bottom = layout.getLineBottom(layout.getLineForOffset(end)) + getTotalPaddingTop() - getScrollY();
        // Left and right are ordered because on a multi-line selection the end's x can lie left of
        // the start's x. The horizontal extent is taken only from those two points.
        r.set(loc[0] + Math.min(left, right), loc[1] + top, loc[0] + Math.max(left, right), loc[1] + bottom);
        return r;
    }

    protected void hidePasteMenu() {
        if (mEdiableMenu != null) {
            mEdiableMenu.hide();
        }
    }

    protected void hideSelectPopups() {
        hidePasteMenu();
        // The menu reference is dropped as well as hidden, so the next selection has to create and
        // fill a new menu.
        mEdiableMenu = null;
        mLeftHandleView.hide();
        mRightHandleView.hide();
        mInSelectMode = false;
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** replaces start..end with the clipboard's text */
    protected void paste(int start, int end) {
        ClipboardManager cm = clipboard();
        // A missing clipboard service or an empty clip leaves the text unchanged.
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(getContext());
        Editable editable = getText();
        int len = editable.length();
        // start is clamped into the text and end is kept between start and the length, so
        // replace() always gets a valid, ordered range.
        start = Math.max(0, Math.min(start, len));
        end = Math.max(start, Math.min(end, len));
        editable.replace(start, end, text);
        // The cursor lands after the inserted text. For "hello" with start 1, end 3 and clip "XY",
        // the text becomes "hXYlo" and the cursor sits at 3.
        setSelection(start + text.length());
    }

    @Override
    public void onClick(View v) {
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        // The clicked view's id is the action id given to the menu's items. Unknown ids do
        // nothing.
        switch (v.getId()) {
            case ACTION_SELECT_ALL:
                // The popups are closed before selectAll(), so the select mode state is cleared
                // before the new selection exists.
                hideSelectPopups();
                selectAll();
                break;
            case ACTION_COPY:
            case ACTION_CUT:
                hideSelectPopups();
                // Copy and cut need a non-empty range. With no selection, both only close the
                // popups.
                if (start < end && clipboard() != null) {
                    clipboard().setPrimaryClip(ClipData.newPlainText(null, getText().subSequence(start, end)));
                    if (v.getId() == ACTION_CUT) {
                        getText().delete(start, end);
                    } else {
                        // After a copy, the selection collapses to a cursor at its end. After a
                        // cut, the deleted range leaves the cursor at start.
                        setSelection(end);
                    }
                }
                break;
            case ACTION_PASTE:
                hideSelectPopups();
                paste(start, end);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A long press still pending would otherwise run performLongClick on a view that has left
        // the window.
        removeLongPressCallback();
        hideSelectPopups();
        mHandleView.hide();
    }

    /** A small round handle that points at a text position. */
    protected class HandleView {
        private PopupWindow mPopup;
        /**
         * The handle is a square of half LeDimen.getItemSize(1), used as both width and height.
         */
        private final int mSize = LeDimen.getItemSize(1) / 2;
        private int mX, mY;

        private PopupWindow popup() {
            // The PopupWindow is built on first use, so isShowing() and hide() must cope with
            // mPopup still being null.
            if (mPopup == null) {
                View handle = new View(getContext());
                GradientDrawable d = new GradientDrawable();
                d.setShape(GradientDrawable.OVAL);
                d.setColor(0xff2f80ed);
                handle.setBackground(d);
                mPopup = new PopupWindow(handle, mSize, mSize);
                mPopup.setBackgroundDrawable(new ColorDrawable(0));
                // With clipping turned off, the handle may extend past the window edges, for
                // example under text at the far edge.
                mPopup.setClippingEnabled(false);
            }
            return mPopup;
        }

        /** x, y: the pointed position, relative to the edit text */
        public void moveTo(int x, int y) {
            // The handle is centred on x and its top sits at y. With mSize 40 and x 100, the popup
            // starts at 80. The position is only stored while hidden and applied by the next
            // show().
            mX = x - mSize / 2;
            mY = y;
            if (isShowing()) {
                int[] loc = new int[2];
                getLocationOnScreen(loc);
                // The offsets are relative to the edit text, so its current screen location is
                // added on every move. An update size of -1 keeps the popup's size.
                mPopup.update(loc[0] + mX, loc[1] + mY, -1, -1);
            }
        }

        public void show() {
            // Nothing is shown while the edit text has no window token, because a PopupWindow
            // needs an attached window to show in.
            if (getWindowToken() == null) {
                return;
            }
            int[] loc = new int[2];
            getLocationOnScreen(loc);
            if (isShowing()) {
                mPopup.update(loc[0] + mX, loc[1] + mY, -1, -1);
            } else {
                // When the popup is already showing, it is moved rather than shown again.
                popup().showAtLocation(LeEditText.this, Gravity.NO_GRAVITY, loc[0] + mX, loc[1] + mY);
            }
        }

        public void hide() {
            if (isShowing()) {
                mPopup.dismiss();
            }
        }

        public boolean isShowing() {
            return mPopup != null && mPopup.isShowing();
        }

        public int getHandleHeight() {
            return mSize;
        }
    }
}
