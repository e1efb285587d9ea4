/*
 * Builds a popup menu on a gray background that stacks one fixed-size text item per entry
 * vertically. Each entry is a string resource id, and 0 gives a placeholder label. Items size
 * themselves from display density, and the menu measures itself as the first item's size times the
 * item count. A touch-down that reaches the menu itself runs the dismiss callback, and items tint
 * themselves blue while pressed.
 */
package com.lenovo.webkit.implementation.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.webkit.utils.UIUtils;

public class LeExplorePopmenu  extends ViewGroup {

    /**
     * May be null; a touch-down is then still consumed, but nothing runs.
     */
    private Runnable mDismissAction ;

    public LeExplorePopmenu(Context context,int[] menus,Runnable dismissCallback) {
        super(context);
        this.mDismissAction = dismissCallback;
        for(int i=0 ; i < menus.length;i++){
            addView(new MenuItem(context,menus[i]));
        }
        setWillNotDraw(false);
    }

    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFAAAAAA);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Items sit at left 0, each top at the running sum of earlier heights: three 100 px items
        // land at 0, 100 and 200.
        int top = 0;        
        for(int i=0; i < this.getChildCount();i++){
            View child = this.getChildAt(i);
            int left = 0;
            child.layout(left, top, left + child.getMeasuredWidth(), top+ child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for(int m = 0 ; m < this.getChildCount();m++){
            View c = this.getChildAt(m);
            c.measure(widthMeasureSpec, heightMeasureSpec);
        }        
        // Reads child 0, so it assumes at least one item and that all items share its size; three
        // items of 200x100 px give 200x300.
        setMeasuredDimension(this.getChildAt(0).getMeasuredWidth(), this.getChildAt(0).getMeasuredHeight() * getChildCount());
    }

    private class MenuItem extends View{

        private static final int UI_TEXT_COLOR = 0xff000000;
        private static final int UI_WIDTH = 100;
        private static final int UI_HEIGHT = 50;
        private static final int UI_TEXT_SIZE = 20;
        private String mText;
        private Paint mTextPaint;
        private float mTextSize;
        private int mWidth;
        private int mHeight;
        private boolean mIsPress;

        public MenuItem(Context context, int resId) {
            super(context);
            // Runs before the paint is set up because it fills mTextSize.
            calcSize(context);
            mTextPaint = new Paint();
            mTextPaint.setTextSize(mTextSize);
            mTextPaint.setColor(UI_TEXT_COLOR);
            if(resId == 0){
                mText = "Test";
            }else {
                mText = context.getResources().getString(resId);
            }            
        }

        private void calcSize(Context context){
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();            
            // Sizes are in dp scaled to pixels: at density 2.0 an item is 200x100 px with 40 px
            // text; the int casts drop fractions.
            mWidth = (int)(dm.density * UI_WIDTH);
            mHeight = (int)(dm.density * UI_HEIGHT);
            mTextSize = dm.density * UI_TEXT_SIZE;
        }

        protected void onDraw(Canvas canvas) {
            if(mIsPress){
                canvas.drawColor(0xFF0000AA);
            }            
            int textWidth = (int)mTextPaint.measureText(mText);
            // Horizontal offset that centers the text: for an item 200 px wide and text 120 px
            // wide, (200-120)>>1 = 40.
            int hC = centerSize(mWidth,textWidth);
            int wC =  UIUtils.calcYWhenAlignCenter(mHeight, mTextPaint);
            canvas.drawText(mText, hC,wC, mTextPaint);
        }
        protected void onMeasure(int w, int h) {
            // Ignores the parent's specs and always reports the density-scaled fixed size.
            setMeasuredDimension(mWidth, mHeight);
        }

        public boolean onTouchEvent(MotionEvent ev) {
            int action = ev.getAction();
            switch(action){
            case MotionEvent.ACTION_DOWN:
                // The pressed flag only changes how onDraw fills the background; up and cancel
                // both clear it.
                mIsPress = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsPress = false;
                break;
            }
            return super.onTouchEvent(ev);
        }


    }

    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action){
        case MotionEvent.ACTION_DOWN:
            if (mDismissAction != null) {
                mDismissAction.run();
            }
            // Returning true on down claims the gesture, so its later events come to this view.
            return true;
        case MotionEvent.ACTION_UP:
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    private static final int centerSize(int l, int childSize) {
        // The right shift halves the difference; a negative difference stays negative, so text
        // wider than the item starts left of 0.
        return (l-childSize) >> 1;
    }

    private static final float centerSize(float l, float childSize) {        
        return (l-childSize)/2.0f;
    }
}
