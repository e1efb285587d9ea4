/*
 * Abstract FrameLayout base of the game centre pages; it only forwards the three standard view
 * constructors and makes each subclass implement changeTheme, so a holder of several pages can
 * call it without knowing their types.
 */
package com.lenovo.browser.minigame.gamehome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A page of the game centre; it redraws itself in the current theme on changeTheme. */
public abstract class GameBaseView extends FrameLayout {

    public GameBaseView(Context context) {
        super(context);
    }

    public GameBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void changeTheme();
}
