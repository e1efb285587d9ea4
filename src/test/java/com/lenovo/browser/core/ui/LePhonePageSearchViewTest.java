/*
 * Opens a page through a view intent, then uses the phone menu's page-search item to show
 * LePhonePageSearchView. The FindingWebView shadow records the text passed to findAllAsync and the
 * listener the view registers. The test can then check the query and call that listener to feed a
 * result back.
 */
package com.lenovo.browser.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Through the phone menu: a page is open, the user opens the menu (fl_menu) and searches in the page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = {StartApp.NoNativeCipher.class, LePhonePageSearchViewTest.FindingWebView.class})
public class LePhonePageSearchViewTest {

    @After
    public void closeApp() {
        UserSteps.leave();
    }

    /** The engine's side of find-in-page: it takes the query and answers through the find listener. */
    @Implements(WebView.class)
    public static class FindingWebView extends ShadowWebView {
        /**
         * Static so the test can read them without the shadow instance. They keep the last values
         * across tests in this class.
         */
        static String query;
        static WebView.FindListener listener;

        @Implementation
        protected void findAllAsync(String find) {
            // The query is recorded as soon as the edit text changes, with no submit step, as the
            // assertion right after setText shows.
            query = find;
        }

        @Implementation
        protected void setFindListener(WebView.FindListener l) {
            listener = l;
        }
    }

    @Test
    public void menuOpensPageSearchThatFindsInThePage() throws Exception {
        View root = UserSteps.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/a"))).getWindow().getDecorView();
        UserSteps.click(root, R.id.fl_menu);
        assertNotNull("menu not shown", UserSteps.shown(root, R.id.menu_page_search_item));
        UserSteps.click(root, R.id.menu_page_search_item);

        LePhonePageSearchView search = UserSteps.shown(root, LePhonePageSearchView.class);
        assertNotNull("page search not shown", search);
        ((EditText) search.findViewById(R.id.et_page_search)).setText("domain");
        assertEquals("domain", FindingWebView.query);
        // Reports match index 1 of 4 with the search done. The count reads '2 / 4' because the
        // view shows the zero-based index plus one.
        FindingWebView.listener.onFindResultReceived(1, 4, true);
        assertEquals("2 / 4", ((TextView) search.findViewById(R.id.tv_search_num)).getText().toString());
    }
}
