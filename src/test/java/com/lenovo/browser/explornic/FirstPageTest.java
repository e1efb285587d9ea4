package com.lenovo.browser.explornic;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.TabDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J16: a URL typed on a fresh home tab loads once the tab's new web view starts its first (blank) page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class FirstPageTest {

    @After
    public void close() {
        TabDriver.close();
    }

    @Test
    public void typedUrlLoadsOnFreshTab() {
        LeMainActivity activity = TabDriver.start();
        View root = activity.getWindow().getDecorView();
        TabDriver.click(root, R.id.ll_home_search);
        ((EditText) root.findViewById(R.id.et_search)).setText("https://www.example.org/first");
        TabDriver.click(root, R.id.iv_search_go);
        TabDriver.pageStarted();
        assertEquals("https://www.example.org/first", TabDriver.tab().getWebUrl());
    }
}
