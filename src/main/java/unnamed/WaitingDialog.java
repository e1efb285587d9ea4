/*
 * Dialog with no title that back presses and outside touches cannot dismiss. showWithAnim applies
 * the platform dialog animation to the window before showing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** Untitled, non-cancelable dialog shown while a long task runs; showWithAnim fades it in. */
public class WaitingDialog extends Dialog {
    private String mTag;

    public WaitingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void showWithAnim() {
        Window window = getWindow();
        // getWindow may be null; the dialog then still shows, just without the animation.
        if (window != null) {
            window.setWindowAnimations(android.R.style.Animation_Dialog);
        }
        show();
    }
}
