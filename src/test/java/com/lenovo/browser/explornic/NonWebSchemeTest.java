/*
 * Hands non-web URLs to the tab's WebViewClient as if the page navigated to them. A tel link is
 * taken over and starts a dial intent. For an app deep link, a fake app with a long label and a
 * VIEW filter for shopapp is installed in the package manager. The override must show an open-app
 * dialog whose message ends with that label and fits within its maximum lines and its height.
 * Confirming must start an intent carrying the deep link.
 */
package com.lenovo.browser.explornic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page navigating to a non-web scheme hands it to the phone's apps instead of loading it; an app deep link
 * first asks "open the app?", its message shown whole (measured with real text widths).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class NonWebSchemeTest {

    @After
    public void end() {
        UserSteps.leave();
    }

    @Test
    public void telLinkOpensDialer() {
        LeMainActivity activity = UserSteps.open("https://shop.example.org/", "Shop");
        // Returning true means the web view does not load the tel URL itself.
        assertTrue(UserSteps.webViewClient().shouldOverrideUrlLoading(UserSteps.systemWebView(), "tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void appDeepLinkAsksThenOpensApp() {
        LeMainActivity activity = UserSteps.open("https://shop.example.org/", "Shop");
        // an app whose 28-character name takes three lines on the phone
        PackageInfo shop = new PackageInfo();
        shop.packageName = "org.example.shop";
        shop.applicationInfo = new ApplicationInfo();
        shop.applicationInfo.packageName = shop.packageName;
        // A non-localized label gives the app a name without any resources.
        shop.applicationInfo.nonLocalizedLabel = "Example Shop Deals & Coupons";
        shadowOf(activity.getPackageManager()).installPackage(shop);
        ComponentName app = new ComponentName("org.example.shop", "org.example.shop.ItemActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        // With this filter, a VIEW intent for shopapp resolves to the fake activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("shopapp");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);

        assertTrue(UserSteps.webViewClient().shouldOverrideUrlLoading(UserSteps.systemWebView(), "shopapp://item/42"));
        // Idling lets the dialog be shown.
        ShadowLooper.idleMainLooper();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull("no open-app dialog", ask);
        assertTrue(ask.isShowing());
        // Idling again lets the message lay out before its lines and height are read.
        UserSteps.idle();
        TextView message = ask.findViewById(R.id.tv_content);
        assertTrue(message.getText().toString().endsWith("Example Shop Deals & Coupons"));
        // Both limits must hold, so a last line that is clipped fails even when the line count is
        // within the maximum.
        assertTrue(message.getLineCount() + " lines", message.getLineCount() <= message.getMaxLines()
                && message.getLayout().getHeight() <= message.getHeight());
        UserSteps.click(ask.getWindow().getDecorView(), R.id.tv_confirm);
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The started intent carries the deep link unchanged.
        assertEquals("shopapp://item/42", open.getDataString());
    }
}
