/*
 * Drives the app on a pad screen and checks the title bar area: the tab strip's labels against
 * LeHomeManager's pager, the address bar and the search dialog it opens, the dialog's suggestion
 * and history lists, the AI engine's deep-answer search, and the bookmark star. Each test starts
 * the main activity itself, acts on views found by id, and waits with UserSteps.until for anything
 * the app finishes later. Shared state lives in singletons such as LeHomeManager and the SQL
 * operators, and in ShadowDialog's latest dialog, so every check reads it only after the action
 * that changes it.
 */
package com.lenovo.browser.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.favorite.LeBookmarkSqlOperator;
import com.lenovo.browser.framework.ui.LeBookmarkTitle;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.push.LeUnifyVersionSqlOperator;
import com.lenovo.browser.search.view.LePadAddreeBarSearchDialog;
import com.lenovo.browser.titlebar.urlgather.LeSuggestUrlTask;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pad's tab strip: "+" opens a new tab and shows it, a label's close button closes its tab.
 * Pad: with the servers' stand-in offering a newer version (update dot on the settings button), the
 * address bar still has its width and tapping it opens the pad search dialog, whose Go button reads white on
 * its colour, and the typed text reads on the field.
 * Pad: a typed address is offered the sites of the served URL suggest set, not one the set deletes; the
 * history heading shows over the history of an empty box and goes with it under the suggestions.
 * Pad: the star of a bookmarked page edits its bookmark: a new title saved keeps it in its folder.
 * Pad: with the AI engine chosen and deep answer on, a search from that dialog opens the AI results page in
 * deep-answer mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PAD, shadows = StartApp.NoNativeCipher.class)
public class LePadTitleBarViewTest {
    /**
     * JUnit builds a new StandIn for each test and runs the test inside it.
     */
    @Rule
    public StandIn standIn = new StandIn();

    @After
    public void leave() {
        // Runs after every test, so UserSteps.leave is reached even when an assertion threw.
        UserSteps.leave();
    }

    @Test
    public void plusOpensTabAndLabelCloseClosesIt() {
        LeMainActivity activity = UserSteps.start();
        // The label strip's adapter count is compared below with the pager's count, one label per
        // tab.
        RecyclerView labels = (RecyclerView) UserSteps.assertShown(activity, R.id.rv_label);
        // Kept to prove below that "+" makes a new fragment and that closing that one makes this
        // instance current again.
        LeExploreFrg first = LeHomeManager.getInstance().getCurrentExplore();
        assertEquals(1, labels.getAdapter().getItemCount());

        UserSteps.click(activity, R.id.fl_add_frg);
        // The label strip and the pager grow together, both from 1 to 2.
        assertEquals(2, labels.getAdapter().getItemCount());
        assertEquals(2, LeHomeManager.getInstance().getVpAdapter().getCount());
        LeExploreFrg added = LeHomeManager.getInstance().getCurrentExplore();
        assertNotSame(first, added);
        // isAdded shows the new fragment is attached to its host, not only counted by the adapter.
        assertTrue(added.isAdded());

        // Position 1 is the tab just added; findViewHolderForAdapterPosition returns null for a
        // row that is not laid out, so this works only while both labels are on screen.
        UserSteps.click(labels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_delete));
        assertEquals(1, labels.getAdapter().getItemCount());
        assertEquals(1, LeHomeManager.getInstance().getVpAdapter().getCount());
        // Closing the current tab makes the first fragment current again, the very same instance.
        assertSame(first, LeHomeManager.getInstance().getCurrentExplore());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addressBarOpensSearchDialogBesideUpdateDot() {
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        // The update dot shows only after the app has its version answer, so the test polls up to
        // 20 before measuring the bar beside it.
        UserSteps.until("no update dot", 20, () -> UserSteps.shown(root, R.id.iv_main_update_tag) != null);
        // Lets layout run once more after the dot appears, so the width below is taken with the
        // dot in place.
        UserSteps.idle();
        View bar = UserSteps.assertShown(activity, R.id.fl_top_search);
        // Integer division: on a 1280 px wide window the bar must be wider than 320 px; the
        // message carries the measured width.
        assertTrue("address bar " + bar.getWidth() + " px wide", bar.getWidth() > root.getWidth() / 4);

        UserSteps.click(bar);
        // ShadowDialog keeps the last dialog shown, so this is the one the tap on the bar opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LePadAddreeBarSearchDialog && dialog.isShowing());
        // A width above 0 means the search field was laid out, not only inflated.
        assertTrue(UserSteps.assertShown(dialog.getWindow().getDecorView(), R.id.et_address_search).getWidth() > 0);
        // the history's edit row (shown by its clear icon) has its words
        assertEquals("Clear all Done", ((TextView) dialog.findViewById(R.id.tv_all_clear)).getText() + " " + ((TextView) dialog.findViewById(R.id.tv_done)).getText());
        // typed text turns the button into Go, its white word read on its background
        ((TextView) dialog.findViewById(R.id.et_address_search)).setText("www.example.org");
        UserSteps.idle();
        TextView go = (TextView) UserSteps.assertShown(dialog.getWindow().getDecorView(), R.id.tv_cancel_or_go);
        assertEquals(activity.getString(R.string.common_go), go.getText().toString());
        // calculateContrast throws IllegalArgumentException for a translucent background, so the
        // colour behind the view must be opaque; the button's word needs a ratio of at least 3.
        int behind = UserSteps.drawnBehind(go);
        assertTrue("Go unreadable on " + Integer.toHexString(behind), ColorUtils.calculateContrast(go.getCurrentTextColor(), behind) >= 3);
        // and the typed text reads on the field
        TextView typed = dialog.findViewById(R.id.et_address_search);
        behind = UserSteps.drawnBehind(typed);
        // The typed text is held to 4.5, stricter than the 3 of the button's word.
        assertTrue("typed text unreadable on " + Integer.toHexString(behind), ColorUtils.calculateContrast(typed.getCurrentTextColor(), behind) >= 4.5);

        // data/config.json's URL suggest set adds Example Maps and deletes the bundled Sina
        UserSteps.until("suggest set not served", 20, () -> !LeUnifyVersionSqlOperator.getInstance().isNeedUpdate(LeSuggestUrlTask.UNIFY_VERSION_KEY));
        EditText field = dialog.findViewById(R.id.et_address_search);
        View list = dialog.findViewById(R.id.lv_search);
        field.setText("maps");
        // The site for "maps" can appear only once the served set is in use.
        UserSteps.until("served site not offered", 20, () -> UserSteps.shownTexts(list).contains("Example Maps"));
        field.setText("sina");
        // A missing row cannot be awaited, so the condition is given 3000 to become true and the
        // assertion needs it to stay false throughout.
        assertFalse("deleted site offered", UserSteps.holdsWithin(3000, () -> UserSteps.shownTexts(list).contains("Sina")));

        // that search made, the reopened dialog's history heading stands over its rows, and goes with them when typed text brings suggestions
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        UserSteps.idle();
        UserSteps.click(bar);
        // The bar's second tap shows a new dialog, now the latest, and the checks below use it,
        // not the first.
        Dialog again = ShadowDialog.getLatestDialog();
        View heading = again.findViewById(R.id.rl_history_title);
        // isShown is true only when the heading and all its ancestors are visible and attached.
        assertTrue("no history heading over the history", heading.isShown());
        ((EditText) again.findViewById(R.id.et_address_search)).setText("maps");
        UserSteps.until("no suggestions", 20, () -> UserSteps.shownTexts(again.findViewById(R.id.lv_search)).contains("Example Maps"));
        // The same heading view, checked again once the suggestions have arrived.
        assertFalse("history heading over the suggestions", heading.isShown());
    }

    @Test
    public void aiSearchFromDialogKeepsDeepAnswer() {
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        // The engine strip is filled after start, so the test waits for its "AI search" entry
        // before choosing it.
        UserSteps.until("no engines", 20, () -> UserSteps.shownText(root.findViewById(R.id.rv_search_engine), "AI search") != null);
        UserSteps.clickText(root.findViewById(R.id.rv_search_engine), "AI search");
        UserSteps.click(activity, R.id.fl_top_search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Deep answer is switched on before the query is typed and submitted.
        UserSteps.click(dialog.getWindow().getDecorView(), R.id.ll_depthAnswer);
        EditText input = dialog.findViewById(R.id.et_address_search);
        input.setText("tides");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        UserSteps.idle();
        // The URL is read only once the search's page has started in the current tab.
        UserSteps.pageStarts();

        // The whole URL is compared, so the query, searchModel and from parameters must all match.
        assertEquals("https://ai-search.example/ai_search_detail?query=tides&searchModel=2&from=browser_home",
                UserSteps.currentTab().getWebUrl());
    }

    @Test
    public void starRenamesBookmarkInItsFolder() {
        String url = "https://www.example.org/saved";
        // The page is open with its title before any bookmark for it exists.
        LeMainActivity activity = UserSteps.open(url, "Saved");
        // The bookmark goes into folder 0 after the page is open, so the star acts on an existing
        // bookmark and opens its editor.
        LeBookmarkSqlOperator.getInstance().insertBookmark(0, "Saved", url, "");
        UserSteps.click(activity, R.id.iv_add_collect);
        // The editor and its title field are found by tags, not ids.
        View add = activity.getWindow().getDecorView().findViewWithTag("add_bookmark_view");
        ((EditText) add.findViewWithTag("addbookmark_titleedittext")).setText("Renamed");
        // The save button belongs to the editor's LeBookmarkTitle view.
        UserSteps.click(UserSteps.shown(add, LeBookmarkTitle.class).getSaveButton());

        // Passes only when folder 0 holds a bookmark titled "Renamed"; a rename that moved it
        // elsewhere times out with this message after 10.
        UserSteps.until("bookmark left its folder", 10, () -> LeBookmarkSqlOperator.getInstance().containBookmarkTitle(0, "Renamed"));
    }
}
