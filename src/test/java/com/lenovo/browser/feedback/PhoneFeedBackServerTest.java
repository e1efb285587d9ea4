/*
 * Runs the feedback flows against the StandIn rule, whose server answers from data files and
 * records each request for StubServer.lastCall. The phone tests tap the main menu, take the intent
 * Robolectric recorded and build PhoneFeedBackActivity from it by hand, because Robolectric does
 * not launch the next activity itself. The pad test does the same with LeFeedBackActivity from
 * settings. Server answers arrive asynchronously, so every check that depends on them is polled
 * with a limit of 20. DeviceMedia plays the system media store so the screenshot test has one
 * image to pick.
 */
package com.lenovo.browser.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.padcontent.LeFeedBackActivity;
import com.lenovo.browser.padcontent.utils.FeedBackNewMessageManager;
import com.tordarix.mediapick.MediaPickActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import server.StubServer;

/**
 * Menu, feedback: the question types come from the feedback server; the submitted note is taken, and the
 * feedback page opened again lists it in the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class PhoneFeedBackServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * getNextStartedActivity removes the latest recorded intent, so each call uses up one launch,
     * and a null means the menu item started nothing. setup takes the page through create, start
     * and resume, so its views exist before they are read.
     */
    private PhoneFeedBackActivity openFeedback(View root) {
        UserSteps.click(root, R.id.fl_menu);
        UserSteps.click(root, R.id.menu_feedback_item);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("feedback page not opened", next);
        return Robolectric.buildActivity(PhoneFeedBackActivity.class, next).setup().get();
    }

    @Test
    public void submittedNoteComesBackInHistory() {
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        PhoneFeedBackActivity page = openFeedback(root);
        View form = page.getWindow().getDecorView();
        // stubs/server/data/feedback.json: the phone app's question types
        UserSteps.until("question types not served", 20, () -> "Too many ads".equals(((CheckBox) form.findViewById(R.id.cb_four)).getText().toString()));

        String note = "Pages with video ads stop scrolling after a minute";
        // Both a question type and the note are filled in before submitting.
        form.findViewById(R.id.cb_four).performClick();
        ((EditText) form.findViewById(R.id.et_qustion)).setText(note);
        UserSteps.click(form, R.id.tv_submit);
        // The page finishing marks the submission as done. The toast is checked only after that.
        UserSteps.until("feedback not taken", 20, page::isFinishing);
        assertEquals(page.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());

        // A second page is opened from the same main window. Its history has to come from the
        // server, not from the first page's state.
        PhoneFeedBackActivity again = openFeedback(root);
        View history = again.getWindow().getDecorView();
        UserSteps.click(history, R.id.tv_his_feedback);
        UserSteps.until("note not in the history", 20, () -> UserSteps.shownTexts(history).contains(note));
    }

    @Test
    @Config(qualifiers = UserSteps.PAD)
    public void padFeedbackPageShowsItsForm() {
        // the pad's serial, which its feedback service knows it by; the app reads it with the phone-state permission
        ShadowBuild.setSerial("HA1K7Q2X");
        // Granted before start, because the serial above is read when the app launches.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        View root = UserSteps.start().getWindow().getDecorView();
        // stubs/server/data/feedback.json: an earlier question of the device, replied; the start-up poll finds it
        UserSteps.until("reply not polled", 20, () -> !FeedBackNewMessageManager.getInstance().getFeedbackNewDataList().isEmpty());
        UserSteps.click(root, R.id.rl_setting);
        // The badge must be both visible and drawn with a drawable, not just present in the
        // layout.
        ImageView badge = UserSteps.assertShown(root, R.id.rl_feedback).findViewById(R.id.iv_new_message);
        assertTrue("no badge on the settings' feedback", badge.isShown() && badge.getDrawable() != null);
        UserSteps.click(root, R.id.rl_feedback);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("feedback page not opened", next);
        View form = Robolectric.buildActivity(LeFeedBackActivity.class, next).setup().get().getWindow().getDecorView();
        // Each of these form views must be shown and have a visible area on screen. The failure
        // message gives the view's entry name and size, to show which one collapsed.
        for (int id : new int[]{R.id.tv_title, R.id.tv_qustion_title, R.id.tv_qus_nes, R.id.cb_three, R.id.et_qustion}) {
            View v = UserSteps.assertShown(form, id);
            assertTrue(v.getResources().getResourceEntryName(id) + " is " + v.getWidth() + "x" + v.getHeight(),
                    v.getGlobalVisibleRect(new Rect()));
        }
        View dot = form.findViewById(R.id.iv_new_message);
        assertTrue("no badge on the history tab", dot.isShown());
        UserSteps.click(form, R.id.rl_his_feedback);
        // Opening the history tab marks the reply as read, so the same dot view is hidden.
        assertFalse("badge stays once read", dot.isShown());
        String question = "Videos on news pages stutter when the phone is on mobile data";
        UserSteps.until("replied question not in the history", 20, () -> UserSteps.shownTexts(form).contains(question));
        ListView list = form.findViewById(R.id.lv_feedback_his);
        int row = list.getCount() - 1; // the earliest
        // getChildAt counts only the rows that are laid out. Using getCount minus one as a child
        // index holds only while every row is on screen.
        list.performItemClick(list.getChildAt(row), row, 0);
        String reply = "Thank you for telling us. We found the cause, and the next version plays these videos smoothly.";
        // The detail view must show both the question and the server's reply.
        UserSteps.until("question and reply not in the detail", 20, () -> UserSteps.shownTexts(form).containsAll(Arrays.asList(question, reply)));
    }

    /** The device's media store (the system's provider): one screenshot. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Set by the test before the provider is queried. query dereferences it for external
         * images, so it must be non-null by then.
         */
        static File screenshot;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes the caller's projection. addRow throws IllegalArgumentException
            // unless exactly three columns were asked for, and they are filled as id, path and
            // mime type in that order. Any other URI gets an empty cursor.
            MatrixCursor c = new MatrixCursor(columns);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) c.addRow(new Object[]{1L, screenshot.getPath(), "image/png"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Only query returns data. The other operations answer null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void screenshotGoesToOssAndItsAddressWithTheNote() throws Exception {
        // Kept in the app's cache dir. The file name is later checked as the ending of the upload
        // key.
        DeviceMedia.screenshot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Screenshot_20261215.png");
        // A 32 by 32 solid red bitmap, saved as a lossless PNG, gives a real image file whose
        // bytes can be compared with the upload.
        Bitmap red = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(DeviceMedia.screenshot)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registering under MediaStore.AUTHORITY sends the app's media-store queries to
        // DeviceMedia.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        // The media read permissions are granted before start, so the picker can query the store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        LeMainActivity activity = UserSteps.start();
        PhoneFeedBackActivity page = openFeedback(activity.getWindow().getDecorView());
        View form = page.getWindow().getDecorView();
        UserSteps.until("question types not served", 20, () -> "Too many ads".equals(((CheckBox) form.findViewById(R.id.cb_four)).getText().toString()));
        form.findViewById(R.id.cb_four).performClick();
        ((EditText) form.findViewById(R.id.et_qustion)).setText("An ad covers the page after scrolling, see the screenshot");

        UserSteps.click(form, R.id.iv_img); // the screenshots' "+"
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MediaPickActivity picker = Robolectric.buildActivity(MediaPickActivity.class, pick).setup().get();
        RecyclerView grid = UserSteps.shown(picker, RecyclerView.class);
        // DeviceMedia returns one row, so the grid is expected to show exactly one child.
        UserSteps.until("screenshot not offered", () -> grid.getChildCount() == 1);
        UserSteps.click(grid.getChildAt(0));
        // The ok button's text carries the selection count. After one pick it is matched as the ok
        // label followed by " (1/3)".
        UserSteps.clickText(picker.getWindow().getDecorView(), picker.getString(android.R.string.ok) + " (1/3)");
        UserSteps.click(form, R.id.tv_submit);
        UserSteps.until("feedback not taken", 20, page::isFinishing);

        // the stand-in's bucket (OssService) holds the screenshot under the key the app made
        StubServer.Call object = StubServer.lastCall("mbg-greentea-client.oss-cn-beijing.aliyuncs.com", "/*");
        assertNotNull("screenshot not uploaded", object);
        // The upload must be a PUT whose path starts with the feedback prefix and ends with the
        // screenshot's file name, carrying the file's exact bytes.
        assertEquals("PUT", object.method);
        assertTrue(object.path, object.path.startsWith("/feedback/user/mbbrowser/") && object.path.endsWith(DeviceMedia.screenshot.getName()));
        assertArrayEquals(Files.readAllBytes(DeviceMedia.screenshot.toPath()), object.bytes);
        // its address goes with the note, encrypted with the service's public key (which the stand-in can't read)
        StubServer.Call submit = StubServer.lastCall("api-service.example", "/cloud-feedback/rest/userfeedback/submit");
        // The field's value is not compared, only that it is present and non-empty.
        assertTrue("no screenshot address in the note", submit.json().has("attach1Path") && !submit.json().get("attach1Path").getAsString().isEmpty());
    }

    @Test
    public void replyShowsBadgeUntilRead() {
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        // stubs/server/data/feedback.json: an earlier question of the device with an unread reply
        UserSteps.until("reply not announced", 20, () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PhoneNewMessageDialog));
        UserSteps.click(root, R.id.fl_menu);
        View item = UserSteps.assertShown(root, R.id.menu_feedback_item);
        // The red tag sits inside the menu's feedback item, not elsewhere on the menu.
        assertTrue("no badge on the menu's feedback", item.findViewById(R.id.menu_red_tag).isShown());
        UserSteps.click(item);
        PhoneFeedBackActivity page = Robolectric.buildActivity(PhoneFeedBackActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View p = page.getWindow().getDecorView();
        View dot = p.findViewById(R.id.iv_new_message);
        // A width above zero checks that the dot was laid out, not just that its visibility is
        // set.
        assertTrue("no badge on the history", dot.isShown() && dot.getWidth() > 0);

        UserSteps.click(p, R.id.tv_his_feedback);
        // Opening the history marks the reply as read and hides the dot.
        assertFalse("badge stays once read", dot.isShown());
        String question = "Videos on news pages stutter when the phone is on mobile data";
        UserSteps.until("replied question not in the history", 20, () -> UserSteps.shownTexts(p).contains(question));
        ListView list = p.findViewById(R.id.lv_feedback_his);
        // Clicks the last row, as in the pad test. The child index holds only while all rows are
        // laid out.
        list.performItemClick(list.getChildAt(list.getCount() - 1), list.getCount() - 1, 0);
        UserSteps.until("reply not in the detail", 20, () -> UserSteps.shownTexts(p).contains(
                "Thank you for telling us. We found the cause, and the next version plays these videos smoothly."));
    }
}
