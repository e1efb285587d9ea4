package com.lenovo.browser.padcontent.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.PadStart;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.padcontent.FloatViewPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J53: the pad menu turns the float button on; its menu's search opens the quick search panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = PadStart.PAD, shadows = StartApp.NoNativeCipher.class)
public class LeQuickSearchDialogTest {

    @Test
    public void floatButtonSearchOpensQuickSearch() throws Exception {
        LeMainActivity activity = PadStart.home();
        View root = activity.getWindow().getDecorView();
        PadStart.click(root, R.id.rl_setting);
        PadStart.click(root, R.id.ll_speedy);
        View floatButton = root.findViewById(R.id.fv_menu);
        PadStart.until("float button not shown", floatButton::isShown);

        FloatViewPopupWindow pop = FloatViewPopupWindow.getInstance(activity);
        if (!pop.isShowing()) {
            PadStart.click(root, R.id.fv_menu);
        }
        PadStart.until("float menu not shown", pop::isShowing);
        View search = pop.getContentView().findViewWithTag(1);
        assertNotNull("no search entry in the float menu", search);
        assertTrue(search.performClick());
        PadStart.until("quick search not shown", () -> ShadowDialog.getLatestDialog() instanceof LeQuickSearchDialog
                && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.et_quick_search);
        assertTrue(field.isShown());
        PadStart.click(dialog.getWindow().getDecorView(), R.id.iv_back);
        assertTrue("back leaves the panel open", !dialog.isShowing());
    }
}
