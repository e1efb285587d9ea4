/*
 * Builds a bare Robolectric activity as the launcher window. The window is filled top to bottom
 * with three card layouts and a news feed that takes the remaining height. Construct it first,
 * call showLeftScreen next, and only then call tap. The cards and the feed react to the broadcast,
 * and tap reads the next activity start that the Application recorded.
 */
package com.syteza.browser.slablaunchercard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lenovo.browser.R;
import com.lenovo.browser.UserSteps;
import com.syteza.browser.gt.infoflow.newslist.view.LeLeftScreenNewsContainerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Stands in for the launcher that hosts the browser's minus-one screen (no registry serves one) and does the
 * launcher's part, no more: in the browser's context it inflates each card layout (card_core, card_hotlist,
 * card_website) and creates the left-screen news feed, attaches them to its window, sends the LEFTSCREEN_SHOW
 * broadcast the cards and the feed listen for, and lets a user tap an item. The rest is the cards' and the
 * feed's own work; a tap gives the intent they start.
 */
public final class LauncherHost {
    public static final String LEFTSCREEN_SHOW = "zui.intent.action.LEFTSCREEN_SHOW";

    /** The launcher's window, where the left screen shows. */
    public final Activity launcher;
    /**
     * Added last, with height 0 and weight 1, so it takes whatever height the cards leave.
     */
    public final LeLeftScreenNewsContainerView feed;
    /** The browser's context: what createPackageContext(browser package, CONTEXT_INCLUDE_CODE) gives a launcher. */
    private final Context browser = RuntimeEnvironment.getApplication();

    public LauncherHost() {
        // setup() drives the activity through create, start and resume, so the views set below end
        // up in a live window.
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(launcher);
        screen.setOrientation(LinearLayout.VERTICAL);
        // Inflating from the browser context lets the card layouts resolve the browser's resources
        // and classes. Only the container belongs to the launcher.
        LayoutInflater inflater = LayoutInflater.from(browser);
        for (int card : new int[]{R.layout.card_core, R.layout.card_hotlist, R.layout.card_website}) {
            // With attachToRoot false, the layout params come from screen, and addView appends the
            // cards in the order core, hotlist, website.
            screen.addView(inflater.inflate(card, screen, false));
        }
        feed = new LeLeftScreenNewsContainerView(browser);
        screen.addView(feed, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        launcher.setContentView(screen);
        // Runs the posted layout and start-up work before the constructor returns.
        ShadowLooper.idleMainLooper();
    }

    /** The user swipes to the left screen. */
    public void showLeftScreen() {
        // The looper idle on the next line is what delivers the broadcast to the receivers in the
        // cards and the feed.
        browser.sendBroadcast(new Intent(LEFTSCREEN_SHOW));
        ShadowLooper.idleMainLooper();
    }

    /** The user taps the item showing the text (a list row or the view that takes the click); returns what it started. */
    public Intent tap(String text) {
        View item = UserSteps.shownText(launcher.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on the left screen", item);
        // Climbs from the view showing the text to the nearest level that is either a row of an
        // AdapterView or carries its own click listener.
        while (!(item.getParent() instanceof AdapterView) && !item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        if (item.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) item.getParent();
            // List rows go through performItemClick with their position and id, which fires the
            // list's OnItemClickListener as a real tap on an item would.
            int position = list.getPositionForView(item);
            assertTrue(list.performItemClick(item, position, list.getItemIdAtPosition(position)));
        } else {
            assertTrue(item.performClick());
        }
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity takes the oldest start the Application recorded and removes it.
        // An earlier start that was never read would therefore be returned here instead.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the tap on \"" + text + "\" started nothing", started);
        return started;
    }
}
