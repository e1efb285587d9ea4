/*
 * Builds a horizontal row of text items inside a PopupWindow and places it at an offset from an
 * anchor view. Callers add items with addMenuItems, may read getMenuWidth and getMenuHeight to
 * choose a place, then call moveTo with anchor-relative coordinates and show. The stored mX and mY
 * are converted to screen coordinates from the anchor's location on every show or move. A tapped
 * item closes the popup and passes its view to the shared listener, whose id tells which action
 * was chosen.
 */
package com.lenovo.browser.framework.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

/**
 * Floating row of text actions (copy, paste, ...) shown over a text selection. Positions given to
 * moveTo() are relative to the anchor view.
 */
public class LeSelectionContextMenu {

    protected final View mAnchor;
    protected final LinearLayout mContent;
    private final PopupWindow mPopup;
    /**
     * Only stored for callers. Nothing in this class reads it to place the menu.
     */
    private Rect mSelectionPoint;
    private int mX, mY;

    public LeSelectionContextMenu(View anchor) {
        mAnchor = anchor;
        Context context = anchor.getContext();
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xff333333);
        bg.setCornerRadius(LeDimen.getPadding(0));
        mContent.setBackground(bg);
        mPopup = new PopupWindow(mContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setBackgroundDrawable(new ColorDrawable(0));
        // A transparent background drawable is set alongside outside touchability, as PopupWindow
        // uses the background to handle touches outside its content.
        mPopup.setOutsideTouchable(true);
    }

    /** one action per id / title string; a tap hides the menu and passes the item to listener */
    public void addMenuItems(int[] ids, int[] titles, final View.OnClickListener listener) {
        Context context = mAnchor.getContext();
        int padding = LeDimen.getPadding(2);
        // The loop stops at the shorter array, so extra ids or extra titles are ignored. Calling
        // this again appends more items to the same row.
        for (int i = 0; i < ids.length && i < titles.length; i++) {
            TextView item = new TextView(context);
            item.setId(ids[i]);
            item.setText(titles[i]);
            item.setTextColor(0xffffffff);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, LeDimen.getSubTextSize());
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is hidden before the listener runs, so an action that opens new
                    // popups starts with this one closed.
                    hide();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
            mContent.addView(item);
        }
    }

    public void setSelectionPoint(Rect selectionPoint) {
        mSelectionPoint = selectionPoint;
    }

    public Rect getSelectionPoint() {
        return mSelectionPoint;
    }

    private void measure() {
        // Both dimensions are UNSPECIFIED, so the row takes its natural size. Width is the sum of
        // the item widths and height is that of the tallest item.
        mContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public int getMenuWidth() {
        // The content is measured again on each call, so the size reflects every item added so
        // far.
        measure();
        return mContent.getMeasuredWidth();
    }

    public int getMenuHeight() {
        measure();
        return mContent.getMeasuredHeight();
    }

    public void moveTo(int x, int y) {
        mX = x;
        mY = y;
        if (mPopup.isShowing()) {
            int[] loc = new int[2];
            mAnchor.getLocationOnScreen(loc);
            // The anchor's screen location is read on every move, so the menu follows the anchor
            // if it has moved since the last show. A size of -1 keeps the popup's size.
            mPopup.update(loc[0] + x, loc[1] + y, -1, -1);
        }
    }

    public void show() {
        // Returns without showing while the anchor is not attached to a window.
        if (mAnchor.getWindowToken() == null) {
            return;
        }
        int[] loc = new int[2];
        mAnchor.getLocationOnScreen(loc);
        if (mPopup.isShowing()) {
            mPopup.update(loc[0] + mX, loc[1] + mY, -1, -1);
        } else {
            mPopup.showAtLocation(mAnchor, Gravity.NO_GRAVITY, loc[0] + mX, loc[1] + mY);
        }
    }

    public void hide() {
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }
}
