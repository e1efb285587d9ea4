/*
 * Drives the scanner from the home screen. A click on iv_home_img_search only records an intent,
 * so the tests build CameraActivity from it with Robolectric. Each picture pick is simulated in
 * two steps: the picture's bytes are registered for a content Uri on the shadow ContentResolver,
 * and that Uri is handed back as the ACTION_OPEN_DOCUMENT result. The QR path ends with the
 * scanner finishing and the main tab loading the decoded URL. The photo path goes on to
 * CropSearchActivity, waits for question chips and checks the AI search URL a chip opens, while
 * PickedPicture makes MediaStore decode the registered bytes.
 */
package com.lenovo.browser.scanner.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.king.zxing.util.CodeUtils;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.scanner.CropSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The home's camera button opens the scanner; a QR code picked from the gallery there opens its URL; a photo
 * picked there gets the questions the image-search service (stubs/server) makes of it, and a question opens the
 * AI search page with the id the service gave the picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = UserSteps.PHONE, shadows = {StartApp.NoNativeCipher.class, CameraActivityTest.PickedPicture.class})
public class CameraActivityTest {

    /** The servers' stand-in runs; afterwards the user leaves the app. */
    @Rule
    public final StandIn standIn = new StandIn();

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
        // Granted before launch, so the camera permission is already held when the click below
        // starts the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LeMainActivity main = UserSteps.start();
        UserSteps.click(main, R.id.iv_home_img_search);
        // Robolectric records the start but does not launch the activity, which is why the test
        // builds CameraActivity from this intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        // back, flash and the mode words have room beside the preview; "Scan code" is tapped where it shows
        View screen = camera.getWindow().getDecorView();
        // Found by its shown string rather than by id, so the label must actually be visible.
        View scan = UserSteps.shownText(screen, camera.getString(R.string.scanner_mode_scan));
        for (View v : new View[]{UserSteps.assertShown(camera, R.id.iv_goback), UserSteps.assertShown(camera, R.id.ivFlashlight),
                UserSteps.shownText(screen, camera.getString(R.string.scanner_mode_photo)), scan}) {
            // A zero height means layout gave the view no room next to the preview.
            assertTrue("no room: " + v, v.getHeight() > 0);
        }
        UserSteps.click(scan);
        // The gallery icon is checked before the tap, so a missing drawable fails here and not
        // later in the flow.
        assertNotNull("gallery button has no image", ((ImageView) UserSteps.assertShown(camera, R.id.iv_photo)).getDrawable());
        UserSteps.click(camera, R.id.iv_photo);
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());

        // the gallery's picture: a QR code of the URL
        String url = "https://www.example.org/from-qr";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // 400 is the QR bitmap's side in pixels; PNG is lossless and ignores the quality argument,
        // so the code still decodes.
        CodeUtils.createQRCode(url, 400).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // openInputStream on this Uri now serves the QR bytes, which PickedPicture's getBitmap
        // decodes.
        shadowOf(camera.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the pick as if the document chooser had returned, with the Uri in the result's
        // data.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        UserSteps.idle();

        // A decoded QR closes the scanner, and the URL is expected in the main activity's current
        // tab.
        assertTrue(camera.isFinishing());
        UserSteps.pageLoads();
        assertEquals(url, LeHomeManager.getInstance().getCurrentExplore().getWebUrl());
    }

    @Test
    public void pickedPhotoOpensAiSearchWithServedImageId() throws Exception {
        // READ_MEDIA_IMAGES is granted as well, so the gallery tap below leads straight to the
        // picker, unlike in allowedPhotoPermissionOpensThePickerOnce.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        LeMainActivity main = UserSteps.start();
        UserSteps.click(main, R.id.iv_home_img_search);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        UserSteps.click(camera, R.id.gallery);
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;

        // the gallery's picture: a 300x200 PNG, named by the document provider
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 300x200 bitmap; its size comes back in the question text checked below.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A8");
        // A supplier hands out a new stream on every open, so the picture's bytes can be read more
        // than once.
        shadowOf(camera.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        // Answers the display-name query for the document Uri: moveToFirst always succeeds,
        // DISPLAY_NAME is column 0 and any other name gets -1, and every column reads
        // "picked.png".
        shadowOf(camera.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return MediaStore.MediaColumns.DISPLAY_NAME.equals(column) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                return "picked.png";
            }

            @Override
            public void close() {
            }
        });
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The camera page starts CropSearchActivity with the picked picture, and as before the
        // test builds it from the recorded intent.
        CropSearchActivity crop = Robolectric.buildActivity(CropSearchActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();

        // the camera page behind slides its banner 4 s after it opened, and a slide never ends while the host's
        // clock stands still: the wait for the questions idles without moving the clock
        RecyclerView chips = crop.findViewById(R.id.rv_question);
        // Polls wall-clock time for at most 20 s in 20 ms sleeps, stopping once the question
        // adapter has items; a service that never answers ends the loop with an empty list.
        for (long end = System.currentTimeMillis() + 20_000; chips.getAdapter().getItemCount() == 0
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        UserSteps.idle();
        // The chip text must match exactly, including the multiplication sign between the sizes.
        String question = "What is in this 300×200 JPEG picture?";
        UserSteps.clickText(crop.getWindow().getDecorView(), question);

        String url = LeHomeManager.getInstance().getCurrentExplore().getWebUrl();
        String imageId = Uri.parse(url).getQueryParameter("imageId");
        // The part before '?' must be the AI search page; a URL without a query makes indexOf
        // return -1 and substring throw.
        assertEquals("https://ai-assist.example/ai_search_detail", url.substring(0, url.indexOf('?')));
        assertEquals(question, Uri.parse(url).getQueryParameter("query"));
        // The id comes from the service, so only its form is checked: "img-" followed by 64
        // lowercase hex digits.
        assertTrue(imageId, imageId.matches("img-[0-9a-f]{64}"));
    }

    @Test
    public void allowedPhotoPermissionOpensThePickerOnce() {
        // Only CAMERA is granted, so the gallery tap has to ask for the photo permission first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LeMainActivity main = UserSteps.start();
        UserSteps.click(main, R.id.iv_home_img_search);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        UserSteps.click(camera, R.id.gallery);
        // The last request the camera page made, which holds its request code and permission
        // names.
        ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();

        // the user taps "Allow"; the system answers the camera page
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // One GRANTED entry, matching a single requested permission.
        camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        UserSteps.idle();
        // started last: the picker, and before it the system's permission dialog
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(camera).getNextStartedActivityForResult().intent.getAction());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(camera).getNextStartedActivityForResult().intent.getAction());
    }
}
