/*
 * Runs a search from the home search box so that a search record and a history row exist, then
 * uses Settings' clear data with its preselected choices. The test waits until both stores report
 * empty. History is awaited with UserSteps.until because its rows appear and disappear without a
 * fixed step to wait on.
 */
package com.lenovo.browser.settinglite.childview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.history.LeNewHistoryManager;
import com.lenovo.browser.titlebar.LeSearchRecordManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Settings' clear data, with its default choices, empties the search records and the history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class SettingClearDataViewTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void clearDataEmptiesSearchRecordsAndHistory() {
        LeMainActivity activity = UserSteps.start();
        UserSteps.click(activity, R.id.ll_home_search);
        EditText box = (EditText) UserSteps.assertShown(activity, R.id.et_search);
        box.setText("weather");
        // The Done action submits the typed text as a search. The idle and page-load steps let it
        // reach the tab.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        UserSteps.idle();
        UserSteps.pageLoads();
        // until keeps re-checking the condition and fails with the given message if it never
        // becomes true. This is needed because the history row shows up later than the search
        // record, which is checked directly.
        UserSteps.until("no history row", () -> !LeNewHistoryManager.getInstance().getAllItemData().isEmpty());
        assertFalse(LeSearchRecordManager.getInstance().isRecordEmpty());

        UserSteps.click(activity, R.id.fl_menu);
        UserSteps.click(activity, R.id.rl_setting);
        UserSteps.click(activity, R.id.item_clear_data);
        // The clear button only opens a confirmation dialog. Nothing is cleared until that
        // dialog's OK button is pressed.
        UserSteps.click(activity, R.id.btn_clear);
        UserSteps.click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok));

        // History is again awaited rather than read at once. The search records are checked only
        // after history is empty.
        UserSteps.until("history not cleared", () -> LeNewHistoryManager.getInstance().getAllItemData().isEmpty());
        assertTrue(LeSearchRecordManager.getInstance().isRecordEmpty());
    }
}
