/*
 * Opens the pad quick search dialog in two ways and checks it. The first test turns on the float
 * button through the menu, opens the float popup and taps its search entry. The second calls
 * activity.OnItemClick(1) directly and types an address. Both find the dialog through
 * ShadowDialog.getLatestDialog, and leave runs UserSteps.leave after each test.
 */
package com.lenovo.browser.padcontent.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.padcontent.FloatViewPopupWindow;
import com.lenovo.browser.titlebar.LeSuggestListItemModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The pad menu turns the float button on; its menu's search opens the quick search panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PAD, shadows = StartApp.NoNativeCipher.class)
public class LeQuickSearchDialogTest {

    /**
     * Runs after each test, so that the activity and float popup of one test do not carry into the
     * next.
     */
    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void floatButtonSearchOpensQuickSearch() throws Exception {
        UserSteps.online();
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        UserSteps.click(root, R.id.rl_setting);
        UserSteps.click(root, R.id.ll_speedy);
        View floatButton = root.findViewById(R.id.fv_menu);
        UserSteps.until("float button not shown", 10, floatButton::isShown);

        // The popup is a per-activity instance and may already be showing once the float button
        // appears. Clicking only when it is hidden keeps the tap from toggling it shut.
        FloatViewPopupWindow pop = FloatViewPopupWindow.getInstance(activity);
        if (!pop.isShowing()) {
            UserSteps.click(root, R.id.fv_menu);
        }
        UserSteps.until("float menu not shown", 10, pop::isShowing);
        // findViewWithTag compares with equals, so the autoboxed Integer 1 matches an entry tagged
        // with the integer 1, not the string "1".
        View search = pop.getContentView().findViewWithTag(1);
        assertNotNull("no search entry in the float menu", search);
        UserSteps.click(search);
        // The dialog check sits inside the poll, because the dialog may be created after the click
        // returns.
        UserSteps.until("quick search not shown", 10, () -> ShadowDialog.getLatestDialog() instanceof LeQuickSearchDialog
                && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.et_quick_search);
        assertTrue(field.isShown());
        UserSteps.click(dialog.getWindow().getDecorView(), R.id.iv_back);
        // Dismissal is checked right after the click, without polling.
        assertTrue("back leaves the panel open", !dialog.isShowing());
    }

    @Test
    public void typedAddressShowsTheMatchingSite() {
        LeMainActivity activity = UserSteps.start();
        // Index 1 is the value the float menu's search entry is tagged with in the test above.
        activity.OnItemClick(1); // the float menu's search entry
        UserSteps.until("quick search not shown", 10, () -> ShadowDialog.getLatestDialog() instanceof LeQuickSearchDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // a site of assets/suggesturlset.data, the app's own list of sites
        ((EditText) dialog.findViewById(R.id.et_quick_search)).setText("www.zhihu.com");
        ListView rows = dialog.findViewById(R.id.lv_search);
        // Suggestions fill the ListView asynchronously. The first row must be the site whose
        // address was typed, so an unrelated first match fails the test.
        UserSteps.until("the typed address's site not suggested", 10, () -> rows.getAdapter().getCount() > 0
                && "Zhihu".equals(((LeSuggestListItemModel) rows.getAdapter().getItem(0)).getTitle()));
    }
}
