package com.lenovo.browser.window;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserClicks;
import com.lenovo.browser.home.manager.LeHomeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J38: on a page the user taps the toolbar's window button; the tab switcher shows and adds a tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class LeMultiWinFrgTest {

    @After
    public void closeApp() {
        UserClicks.close();
    }

    @Test
    public void windowButtonShowsSwitcherThatAddsATab() throws Exception {
        View root = UserClicks.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/a")));
        int tabs = LeHomeManager.getInstance().getVpAdapter().getCount();
        UserClicks.click(root, R.id.fl_window);
        UserClicks.waitFor("tab switcher not shown", () -> UserClicks.shown(root, R.id.iv_multi_win_add) != null);

        UserClicks.click(root, R.id.iv_multi_win_add);
        assertEquals(tabs + 1, LeHomeManager.getInstance().getVpAdapter().getCount());
    }
}
