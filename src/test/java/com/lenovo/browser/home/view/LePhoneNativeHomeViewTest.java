package com.lenovo.browser.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.LePhoneHomeNativeFrg;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeSpManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The phone home's sites: a tap opens one; a long press starts editing, where a site's delete removes it for good. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LePhoneNativeHomeViewTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void siteOpensAndLongPressLetsItBeDeleted() {
        LeMainActivity activity = UserSteps.start();
        UserSteps.click(tile(activity, "综合搜索"));
        UserSteps.pageLoads();
        assertEquals("m.so.com", Uri.parse(LeHomeManager.getInstance().getCurrentExplore().getWebUrl()).getHost());

        UserSteps.click(activity, R.id.fl_home);
        View site = tile(activity, "AI搜索");
        View delete = site.findViewById(R.id.iv_home_website_dl);
        assertFalse(delete.isShown());
        longPress(site);
        delete = tile(activity, "AI搜索").findViewById(R.id.iv_home_website_dl);
        assertTrue("no delete button in edit mode", delete.isShown());

        UserSteps.click(delete);
        assertNull(tile(activity, "AI搜索"));
        assertNotNull(tile(activity, "综合搜索"));
        UserSteps.until("deletion not saved", () -> LeGlobalSettings.SP_IS_USER_CHANGE_HOME_SITE.getBoolean());
        String saved = new LePhoneHomeSpManager().with(activity).getSiteData();
        assertTrue(saved, saved.contains("综合搜索") && !saved.contains("AI搜索"));
    }

    @Test
    public void siteThatNeedsANewPageShowsOnlyThere() {
        LeMainActivity activity = UserSteps.start();
        LePhoneNativeHomeView home = UserSteps.currentTab().getPhoneNativeHomeView();
        View root = activity.getWindow().getDecorView();
        // the user adds own sites through the add tile, the last on page one, until the home holds 16 entries
        for (int n = 1; sites(home) < 16; n++) {
            RecyclerView grid = (RecyclerView) tile(activity, "综合搜索").getParent();
            UserSteps.click(grid.getChildAt(grid.getChildCount() - 1));
            UserSteps.click(root, R.id.ll_free);
            ((EditText) UserSteps.assertShown(root, R.id.et_custom_url)).setText("https://www.example.org/" + n);
            ((EditText) UserSteps.assertShown(root, R.id.et_custom_name)).setText("Site" + n);
            UserSteps.click(root, R.id.tv_custom_ok);
        }
        // the 16th entry opened page two, and page one keeps its 15 rather than showing all 16
        assertEquals(2, home.getPhoneFrgList().size());
        assertEquals(16, sites(home));
    }

    /** The tiles on all the home's pages. */
    private static int sites(LePhoneNativeHomeView home) {
        int n = 0;
        for (Fragment page : home.getPhoneFrgList()) n += ((LePhoneHomeNativeFrg) page).getHomeAdapter().getItemCount();
        return n;
    }

    /** The tile with this name on the screen (the pager also holds a sized-0 copy of the grid), null when there is none. */
    private static View tile(Activity activity, String name) {
        View item = UserSteps.shown(activity.getWindow().getDecorView(), TextView.class,
                t -> t.getId() == R.id.tv_home_website && t.getWidth() > 0 && name.contentEquals(t.getText()));
        while (item != null && !(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        return item;
    }

    /** A finger held on the tile past the long-press time, then lifted. */
    private static void longPress(View item) {
        RecyclerView grid = (RecyclerView) item.getParent();
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        UserSteps.idle();
    }
}
