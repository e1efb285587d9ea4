/*
 * Tests the voice input reached from the home voice button. Without the microphone permission the
 * button first shows an explaining AlertDialog; its positive button requests RECORD_AUDIO, and
 * once the grant is delivered the LeVoiceInputDialog shows its listening view. With the permission
 * granted up front, the dialog's prompt must turn to the retry text. Two more tests drive the
 * voice SDK directly: the older LeVoiceSearchDialog closed with back must fire the SDK's paused
 * handler, and the SDK core, fed native messages while the media player rejects the answer audio,
 * must still call onFinished. Tests that replace static or singleton state put it back in a
 * finally block.
 */
package com.lenovo.browser.asr.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.feedback.LeVoiceSearchDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import lenovo.lip.LCUI;
import lenovo.lip.LCuiKTSDK;
import lenovo.lip.interfaces.ILCuiMsgEmptyWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The home's voice button explains the microphone permission, asks for it, then listens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeVoiceInputDialogTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void voiceButtonAsksForMicrophoneThenListens() {
        // The network is set online before the activity starts.
        UserSteps.online();
        LeMainActivity activity = UserSteps.start();
        UserSteps.click(activity, R.id.iv_home_voice);

        AlertDialog explain = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        // The explanation dialog is identified by its title string resource.
        assertEquals(activity.getString(R.string.p_mic_location_title), shadowOf(explain).getTitle().toString());
        UserSteps.click(explain.getButton(DialogInterface.BUTTON_POSITIVE));

        // Robolectric only records the request; the test grants the permission and calls
        // onRequestPermissionsResult itself with the recorded request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        // Granted on the shadow as well, so a permission check made in the result handler agrees
        // with the granted result passed in.
        shadowOf(activity).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        UserSteps.idle();

        Dialog listening = ShadowDialog.getLatestDialog();
        // The latest dialog must now be the listening dialog, no longer the explanation.
        assertTrue(listening instanceof LeVoiceInputDialog);
        assertTrue(listening.isShowing());
        assertTrue(listening.findViewById(R.id.dialog_voice_view).isShown());
    }

    /** No voice service is in reach here (no stand-in runs), so its token is refused: the dialog offers a retry. */
    @Test
    public void voiceServiceOutOfReachOffersRetry() {
        UserSteps.online();
        LeMainActivity activity = UserSteps.start();
        // Granted before the tap, so the test expects the listening dialog to be the latest dialog
        // right after it.
        shadowOf(activity).grantPermissions(Manifest.permission.RECORD_AUDIO);
        UserSteps.click(activity, R.id.iv_home_voice);

        Dialog listening = ShadowDialog.getLatestDialog();
        assertTrue(listening instanceof LeVoiceInputDialog);
        TextView prompt = listening.findViewById(R.id.listen_text);
        String retry = activity.getString(R.string.listen_retry_text);
        // Waits, with the limit of 15 given to UserSteps.until, for the prompt text to become the
        // retry string.
        UserSteps.until("voice input still waits for its service", 15, () -> retry.equals(prompt.getText().toString()));
    }

    /** The older voice dialog: closing it with the back key stops listening, as a tap beside its content does. */
    @Test
    public void oldVoiceDialogClosedWithBackStopsListening() {
        UserSteps.online();
        LeMainActivity activity = UserSteps.start();
        shadowOf(activity).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AtomicBoolean stopped = new AtomicBoolean();
        // The SDK's static paused handler is swapped for one that sets the flag; it returns
        // Unit.INSTANCE as the handler must.
        LCuiKTSDK.mOnPausedHandler = () -> {
            stopped.set(true);
            return Unit.INSTANCE;
        };
        try {
            LeVoiceSearchDialog dialog = new LeVoiceSearchDialog(activity, R.style.voiceSearchDialogStyle, 0);
            dialog.show();
            // First proves listening did not end on its own, so a later flag can only come from
            // closing the dialog.
            assertFalse("listening ended by itself", UserSteps.holdsWithin(500, stopped::get));
            dialog.onBackPressed();
            assertFalse(dialog.isShowing());
            UserSteps.until("the microphone still records after the dialog closed", stopped::get);
        } finally {
            // Stops recording and restores a no-op handler even when an assertion failed, so later
            // tests start without either.
            LCUI.stopRec();
            LCuiKTSDK.mOnPausedHandler = () -> Unit.INSTANCE;
        }
    }

    /** The voice SDK's spoken answer (its classes are package-private): audio the player refuses still ends the answer. */
    @Test
    public void spokenAnswerThePlayerRefusesStillFinishes() throws Exception {
        // The core class is reached by reflection and each member made accessible before use.
        Class<?> core = Class.forName("lenovo.lip.LCuiCore");
        Method get = core.getDeclaredMethod("get");
        Method message = core.getDeclaredMethod("onNativeCodeMessage",
                int.class, int.class, int.class, int.class, String.class, byte[].class);
        Field mode = core.getDeclaredField("mMode");
        Field callback = core.getDeclaredField("mMsgCallback");
        get.setAccessible(true);
        message.setAccessible(true);
        mode.setAccessible(true);
        callback.setAccessible(true);
        // get is static, so it is invoked with a null receiver and returns the shared core object.
        Object cui = get.invoke(null);
        // The mode and callback are saved because the core is shared across tests and both are
        // restored in finally.
        int modeWas = mode.getInt(cui);
        Object callbackWas = callback.get(cui);
        AtomicBoolean finished = new AtomicBoolean();
        // ShadowMediaPlayer throws this IOException when a player is given this file as its data
        // source.
        File audio = new File(System.getProperty("java.io.tmpdir", "./"), "lenovo_lcui_tmp.mp3");
        ShadowMediaPlayer.addException(DataSource.toDataSource(audio.getAbsolutePath()), new IOException("corrupt audio"));
        try {
            mode.setInt(cui, 1); // answers are spoken (TTS not muted)
            callback.set(cui, new ILCuiMsgEmptyWrapper() {
                @Override
                public void onFinished() {
                    finished.set(true);
                }
            });
            // Three native messages in turn: one with a text JSON payload, one with 1024 zero
            // bytes, one with an empty JSON object.
            message.invoke(cui, 1001, 2, 0, 0, "{\"text\":\"ok\"}", null);
            message.invoke(cui, 1003, 3, 0, 0, null, new byte[1024]);
            message.invoke(cui, 1002, 2, 0, 0, "{}", null);
            // onFinished must still run although playing the audio failed.
            UserSteps.until("the answer's audio failed and nothing reported the end", finished::get);
        } finally {
            mode.setInt(cui, modeWas);
            callback.set(cui, callbackWas);
        }
    }
}
