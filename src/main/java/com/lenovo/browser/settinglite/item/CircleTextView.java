package com.lenovo.browser.settinglite.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view shown as a filled circle: a plain colour background is drawn as a circle instead of
 * a rectangle (the eye-care colour swatches).
 */
public class CircleTextView extends TextView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mHasCircle;

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(getBackground());
    }

    @Override
    public void setBackground(Drawable background) {
        // View's constructor calls this before mPaint exists; ours calls it again afterwards
        if (mPaint != null && background instanceof ColorDrawable) {
            mPaint.setColor(((ColorDrawable) background).getColor());
            mHasCircle = true;
            super.setBackground(null);
            invalidate();
        } else {
            super.setBackground(background);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mHasCircle) {
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        }
        super.onDraw(canvas);
    }
}
