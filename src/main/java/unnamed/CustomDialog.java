/*
 * Dialog whose constructor requests FEATURE_NO_TITLE, which Android requires before any content
 * view is set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** A plain untitled dialog around the content view it is given. */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
