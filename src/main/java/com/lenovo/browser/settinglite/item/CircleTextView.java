/*
 * Turns any plain-colour background into a paint colour and draws it as a circle centred in the
 * view, behind the text; other drawables pass through unchanged. The setBackground override fills
 * the paint and the flag that onDraw reads.
 */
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

    // No initialisers: View's constructor sets the layout's background (through setBackground)
    // before this class's fields would be initialised, and an initialiser would then reset them.
    private Paint mPaint;
    private boolean mHasCircle;

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackground(Drawable background) {
        // setBackgroundColor also arrives here, because the real background is null and View then
        // wraps the colour in a new ColorDrawable.
        if (background instanceof ColorDrawable) {
            if (mPaint == null) {
                mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            mPaint.setColor(((ColorDrawable) background).getColor());
            mHasCircle = true;
            // Clearing the real background keeps View from also painting the colour as a full
            // rectangle.
            super.setBackground(null);
            invalidate();
        } else {
            super.setBackground(background);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mHasCircle) {
            // The smaller side sets the size: a 40 x 30 px view gets radius 15 centred at (20,
            // 15).
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        }
        // The circle is drawn first, so the text drawn by super lands on top of it.
        super.onDraw(canvas);
    }
}
