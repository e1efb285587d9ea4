/*
 * Types three inputs into the home search box and checks what reaches the tab. A full https URL
 * becomes the tab's URL once its page starts. A host and path without a scheme is loaded as http
 * with its query kept. A two-line javascript: text is loaded unchanged. Each later round returns
 * home with fl_home and opens the box again.
 */
package com.lenovo.browser.explornic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A URL typed on a fresh home tab loads once the tab's new web view starts its first (blank) page; one typed
 * without a scheme goes to the web view as an http address; a pasted script of two lines, as it is. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class FirstPageTest {

    @After
    public void close() {
        UserSteps.leave();
    }

    @Test
    public void typedUrlLoadsOnFreshTab() {
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        UserSteps.click(root, R.id.ll_home_search);
        EditText box = (EditText) UserSteps.assertShown(root, R.id.et_search);
        box.setText("https://www.example.org/first");
        UserSteps.click(root, R.id.iv_search_go);
        // The tab's URL is read only after its new web view has started a page.
        UserSteps.pageStarts();
        assertEquals("https://www.example.org/first", UserSteps.currentTab().getWebUrl());

        UserSteps.click(root, R.id.fl_home);
        UserSteps.click(root, R.id.ll_home_search);
        ((EditText) UserSteps.assertShown(root, R.id.et_search)).setText("news.example.com/page?id=7");
        UserSteps.click(root, R.id.iv_search_go);
        // Read from the system web view's last load, which shows http prefixed and the query kept.
        assertEquals("http://news.example.com/page?id=7", shadowOf(UserSteps.systemWebView()).getLastLoadedUrl());

        // a pasted script of two lines runs as it is
        String script = "javascript:next()\nnext()";
        UserSteps.click(root, R.id.fl_home);
        UserSteps.click(root, R.id.ll_home_search);
        ((EditText) UserSteps.assertShown(root, R.id.et_search)).setText(script);
        UserSteps.click(root, R.id.iv_search_go);
        // The newline must survive, so the text reaches the web view neither trimmed nor joined.
        assertEquals(script, shadowOf(UserSteps.systemWebView()).getLastLoadedUrl());
    }
}
