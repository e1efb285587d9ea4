/*
 * Provides a full-size pop view that either stretches an optional child over its area or paints a
 * translucent fill when it has none. A PopLayout shows it through handShow and removes it through
 * handleDismiss, which posts a delayed message. A counter is bumped on every show so that the
 * handler can skip removals that a later show has overtaken.
 */
package com.lenovo.webkit.implementation.android;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.webkit.utils.UIUtils;
import com.lenovo.webkit.utils.WVLog;

public class ErrorPage  extends ViewGroup implements IPopable {

    private static final int MSG_REMOVE = 0;

    private View mChild;
    /**
     * Counts show requests; handleDismiss captures its current value so the delayed removal can
     * tell whether a show came after it.
     */
    private int mShowToken;

    public ErrorPage(Context context) {
        this(context,null);
    }
    public ErrorPage(Context context,View child) {
        super(context);
        if(child != null){
            this.mChild = child;
            addView(this.mChild);
            // With a child covering everything, this view skips its own onDraw; without one,
            // onDraw must run to paint the fill.
            setWillNotDraw(true);
        }else{
            setWillNotDraw(false);
        }
        mShowToken = 0;
    }

    private void makeToken(){
        mShowToken++;
    }

    public void dismissCallback() {
        WVLog.e("ErrorPage dismissCallback");
    }

    public void handShow(PopLayout pl) {
        makeToken();
        // Skips adding when pl already hosts this view, so a repeated show only refreshes the
        // token.
        if(getParent() != pl){
            pl.showPopView(this);
        }
    }

    public void handleDismiss(PopLayout pl) {
        int f = mShowToken;
        // Delay in milliseconds. Example: the token is 3 when dismiss is posted, and a show within
        // 500 ms makes it 4, so the message's 3 no longer matches and the page stays.
        int s = 500;
        Message set = Message.obtain(mDismissHandler,MSG_REMOVE,f,0,pl);
        mDismissHandler.sendMessageDelayed(set,s);
    }

    protected void onDraw(Canvas canvas) {
       canvas.drawColor(0xAA00AA00);
    }
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(mChild != null){
            mChild.layout(0, 0,this.getMeasuredWidth() , this.getMeasuredHeight());
        }
    }
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = UIUtils.getMeasureSize(widthMeasureSpec);
        int h = UIUtils.getMeasureSize(heightMeasureSpec);
        if(mChild != null){
            mChild.measure(UIUtils.makeExactlySize(w),
                UIUtils.makeExactlySize(h));
        }
        setMeasuredDimension(w,h);
    }

    // Only dismisses if no newer show happened since the message was posted
    private Handler mDismissHandler = new Handler(){
        public void handleMessage(Message msg){
            if(msg.what == MSG_REMOVE ){                
                int activeToken = msg.arg1;
                if(activeToken == mShowToken){
                    PopLayout pl = (PopLayout)msg.obj;
                    pl.dismissView(ErrorPage.this);
                }
            }
            
        }
    };

    public boolean autoDismissable() {
        return true;
    }
}
