/*
 * Checks the menu's share actions on a loaded page. On the phone, "copy link" must put the page
 * URL on the clipboard, and "QR code" must show an image whose decoded code is that URL. On the
 * pad, the share panel's back, code and copy views must be visible, and its "Copy link" row must
 * copy the URL. Native graphics mode gives the bitmaps real pixels, which the QR decode in the
 * phone test relies on. The share helper holds the shared phone steps.
 */
package com.lenovo.browser.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.king.zxing.util.CodeUtils;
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

/**
 * The menu's share on a page: "copy link" puts its URL on the clipboard, "QR code" shows a code of the URL; on
 * the pad, the menu's share panel shows its back and the page's code, and its "Copy link" row copies the URL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeShareManagerTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void copyLinkAndQrCodeCarryThePageUrl() {
        String url = "https://www.example.org/shared";
        // Starting with a VIEW intent for the URL makes it the current page, so both share actions
        // have something to carry.
        LeMainActivity activity = UserSteps.start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

        share(activity, LeShareManager.ID_COPY_URL);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        share(activity, LeShareManager.ID_QRCODE);
        LeEncodeView page = UserSteps.shown(activity, LeEncodeView.class);
        ImageView code = null;
        // Every child of the code page is scanned, and the last ImageView found is kept as the
        // code image.
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof ImageView) code = (ImageView) page.getChildAt(i);
        }
        // The code's bitmap is decoded back to text with CodeUtils and must give the exact page
        // URL.
        assertEquals(url, CodeUtils.parseCode(((BitmapDrawable) code.getDrawable()).getBitmap()));
    }

    @Test
    @Config(qualifiers = UserSteps.PAD)
    public void padSharePanelCopiesThePageUrl() {
        String url = "https://www.example.org/shared";
        LeMainActivity activity = UserSteps.open(url, "Shared");
        View root = activity.getWindow().getDecorView();
        // On the pad the menu is opened from rl_setting, not from the phone's fl_menu.
        UserSteps.click(root, R.id.rl_setting);
        UserSteps.click(root, R.id.ll_shared);
        for (int id : new int[]{R.id.iv_back, R.id.iv_qrcode, R.id.iv_copy}) {
            View v = UserSteps.assertShown(root, id);
            // getGlobalVisibleRect is true only when some part of the view is on screen. The
            // message includes the view's size, so a zero-sized view is easy to spot.
            assertTrue(v.getResources().getResourceEntryName(id) + " is " + v.getWidth() + "x" + v.getHeight(),
                    v.getGlobalVisibleRect(new Rect()));
        }
        // The row is found by its label text rather than by an id.
        UserSteps.clickText(root, activity.getString(R.string.share_copy_url));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Opens the menu, then the share dialog, then clicks the given item inside the shown share
     * content. Both phone checks run through this helper.
     */
    private static void share(LeMainActivity activity, int item) {
        UserSteps.click(activity, R.id.fl_menu);
        UserSteps.click(activity, R.id.rl_share);
        UserSteps.click(UserSteps.shown(activity, LeShareDialogContent.class).findViewById(item));
    }
}
