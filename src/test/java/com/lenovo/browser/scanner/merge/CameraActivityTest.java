package com.lenovo.browser.scanner.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.king.zxing.util.CodeUtils;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.home.manager.LeHomeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** J49: the home's camera button opens the scanner; a QR code picked from the gallery there opens its URL. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = UserSteps.PHONE, shadows = {StartApp.NoNativeCipher.class, CameraActivityTest.PickedPicture.class})
public class CameraActivityTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    /** Robolectric answers MediaStore's getBitmap with a blank picture: decode the picked one, as the device does. */
    @Implements(MediaStore.Images.Media.class)
    public static class PickedPicture {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    public void scannedQrUrlOpensInTheTab() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LeMainActivity main = UserSteps.start();
        UserSteps.click(main, R.id.iv_home_img_search);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        UserSteps.clickText(camera.getWindow().getDecorView(), camera.getString(R.string.scanner_mode_scan));
        assertNotNull("gallery button has no image", ((ImageView) UserSteps.assertShown(camera, R.id.iv_photo)).getDrawable());
        UserSteps.click(camera, R.id.iv_photo);
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());

        // the gallery's picture: a QR code of the URL
        String url = "https://www.example.org/from-qr";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        CodeUtils.createQRCode(url, 400).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(camera.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        UserSteps.idle();

        assertTrue(camera.isFinishing());
        UserSteps.pageLoads();
        assertEquals(url, LeHomeManager.getInstance().getCurrentExplore().getWebUrl());
    }
}
