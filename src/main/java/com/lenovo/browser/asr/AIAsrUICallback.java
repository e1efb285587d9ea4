/*
 * Abstract RelativeLayout base that subclasses extend to act both as a view and as a
 * WithAIAsrBiz.AIAsrCallback; each of the four constructors passes its arguments unchanged to the
 * matching RelativeLayout constructor.
 */
package com.lenovo.browser.asr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public abstract class AIAsrUICallback extends RelativeLayout implements WithAIAsrBiz.AIAsrCallback {

    public AIAsrUICallback(Context context) {
        super(context);
    }

    public AIAsrUICallback(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AIAsrUICallback(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AIAsrUICallback(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Overridden only to delegate, so touch dispatch behaves exactly as in RelativeLayout unless a
     * subclass overrides it again.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
       return super.dispatchTouchEvent(event);
    }

}
