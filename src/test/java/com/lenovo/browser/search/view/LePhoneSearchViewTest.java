/*
 * Three flows through the phone home's search view, each launched by UserSteps.start and ended by
 * leave. A typed word shows the precise-search row, whose chips are collected by walking the view
 * tree for tv_precise. A search sent with Done lands in the history flow, and fl_clear_his then
 * tv_all_clear empty it; this is checked on the open page and again after reopening. A copied
 * phrase is offered in the clipboard row, where fl_clip_go fills the box and ll_clip searches it.
 */
package com.lenovo.browser.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.utils.ClipBoardUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * With no server, a typed Chinese word is offered the bundled precise-search chips; a chip searches its site.
 * A searched word shows in the search page's history, and its "Clear all" clears it. A copied phrase is offered
 * in the clipboard row: Fill puts it in the box, the row searches it, each whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LePhoneSearchViewTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void typedWordIsOfferedBundledPreciseChips() throws Exception {
        LeMainActivity activity = UserSteps.start();
        // the start reads the chips on a pool thread
        UserSteps.until("precise-search chips not loaded", () -> !LeSearchManager.getInstance().getPreceisData().isEmpty());
        View root = activity.getWindow().getDecorView();
        UserSteps.click(root, R.id.ll_home_search);
        EditText input = root.findViewById(R.id.et_search);
        input.setText("天气");
        // Runs the work the text change posted before the row is checked.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_precise_search).getVisibility());
        // the label before the chips (its row's first tv_precise)
        assertEquals("Search on:", ((TextView) root.findViewById(R.id.ll_precise_search).findViewById(R.id.tv_precise)).getText().toString());
        List<TextView> chips = new ArrayList<>();
        // Starting at rv_precise_search leaves out the label, which is also a tv_precise but sits
        // outside the list.
        collect(root.findViewById(R.id.rv_precise_search), chips);
        List<String> names = new ArrayList<>();
        for (TextView chip : chips) names.add(chip.getText().toString());
        // Comparing the joined names checks both which chips show and their order.
        assertEquals("[Baike, Zhihu, Bilibili, Taobao]", names.toString());

        // Index 1 is the second chip in the order just checked.
        UserSteps.click(chips.get(1));
        // the tab's new web view starts on about:blank; the engine reports it and the tab goes on to the search
        UserSteps.pageStarts();
        // The Chinese word is compared unencoded, as getWebUrl returns it.
        assertEquals("https://www.zhihu.com/search?type=content&q=天气", LeHomeManager.getInstance().getCurrentExplore().getWebUrl());
    }

    @Test
    public void clearAllEmptiesTheHistory() {
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        UserSteps.click(root, R.id.ll_home_search);
        EditText input = root.findViewById(R.id.et_search);
        input.setText("weather");
        // Done sends the search, and the word is expected in the history afterwards.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        UserSteps.idle();
        // Going home and reopening the search view shows the history with the word in it.
        UserSteps.click(root, R.id.fl_home);
        UserSteps.click(root, R.id.ll_home_search);
        assertNotNull(UserSteps.shownText(root.findViewById(R.id.flow_history), "weather"));

        UserSteps.click(root, R.id.fl_clear_his);
        TextView clearAll = (TextView) UserSteps.assertShown(root, R.id.tv_all_clear);
        // A zero width or an empty label would leave a button nobody can see that the click below
        // could still reach.
        assertTrue("Clear all " + clearAll.getWidth() + " px wide", clearAll.getWidth() > 0 && clearAll.length() > 0);
        UserSteps.click(clearAll);
        // Checked at once on the open page, and again after reopening, so both the shown list and
        // the kept history must be empty.
        assertNull(UserSteps.shownText(root, "weather"));
        UserSteps.click(root, R.id.fl_home);
        UserSteps.click(root, R.id.ll_home_search);
        assertNull(UserSteps.shownText(root, "weather"));
    }

    @Test
    public void copiedPhraseIsFilledAndSearchedWhole() {
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        // Copied before the search view opens, so the row has the phrase to offer.
        ClipBoardUtil.copyStr(activity, "tomato soup recipe");
        UserSteps.click(root, R.id.ll_home_search);
        UserSteps.click(root, R.id.fl_clip_go);
        // The whole phrase, spaces included, fills the box.
        assertEquals("tomato soup recipe", ((EditText) root.findViewById(R.id.et_search)).getText().toString());

        UserSteps.click(root, R.id.fl_home);
        // A second phrase after going home checks that the row offers the newest copy.
        ClipBoardUtil.copyStr(activity, "green tea");
        UserSteps.click(root, R.id.ll_home_search);
        UserSteps.click(root, R.id.ll_clip);
        UserSteps.pageStarts();
        // Only the end is compared, so the check holds whichever engine builds the URL, as long as
        // the phrase arrives whole with + for spaces.
        assertTrue(LeHomeManager.getInstance().getCurrentExplore().getWebUrl(),
                LeHomeManager.getInstance().getCurrentExplore().getWebUrl().endsWith("=green+tea"));
    }

    private static void collect(View v, List<TextView> out) {
        // Depth-first: a matching view is added before its children are visited, so chips come out
        // in layout order.
        if (v.getId() == R.id.tv_precise && v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
