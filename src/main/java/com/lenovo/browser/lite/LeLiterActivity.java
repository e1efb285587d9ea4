/*
 * Forwards a shortcut launch by re-sending the launch URI as a view intent to BrowserActivity,
 * then closes itself at once, so it never shows a screen of its own.
 */
package com.lenovo.browser.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lenovo.browser.BrowserActivity;

/** Target of the desktop shortcuts of store web apps: opens the app's URL in the browser. */
public class LeLiterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getIntent();
        if (launch != null && launch.getData() != null) {
            Intent view = new Intent(Intent.ACTION_VIEW, launch.getData());
            view.setClass(this, BrowserActivity.class);
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(view);
        }
        // Runs even when there is no data, so a launch without a URI just closes.
        finish();
    }
}
