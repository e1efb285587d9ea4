/*
 * Static entry points for voice input, built around the LCuiCore singleton and an LCuiRecorder.
 * The first startRec installs a message callback and starts sign-in; every startRec then starts
 * recording on one shared, lazily created recorder, and stopRec ends it. Text arrives through
 * onASR and goes to whichever listeners are set at that moment.
 */
package lenovo.lip;

import android.content.Context;

import lenovo.lip.interfaces.ILCuiMsg;
import lenovo.lip.interfaces.LCUICallback;

/**
 * Voice input of the browser: startRec signs in to the voice service (once), records from the
 * microphone and hands recognised text to the text listener; the finish listener gets the final text.
 */
public final class LCUI {
    /** Receives a piece of recognised text. */
    public interface OnText {
        void onText(String text);
    }

    private static final int MODE = 49;
    private static final String PRODUCT_ID = "";
    private static LCuiRecorder sRecorder;
    private static OnText sOnText;
    private static OnText sOnFinish;
    /**
     * True once setup has run; it is reset when sign-in fails, so the next startRec repeats the
     * setup.
     */
    private static boolean sInitStarted;

    private LCUI() {
    }

    public static void setOnTextReceived(OnText listener) {
        sOnText = listener;
    }

    public static void setOnFinish(OnText listener) {
        sOnFinish = listener;
    }

    /** Starts a recording; false when no microphone recorder could be had. */
    public static synchronized boolean startRec(Context context) {
        final LCuiCore core = LCuiCore.get();
        if (!sInitStarted) {
            sInitStarted = true;
            if (LCUIConf.LCUI_PATH.isEmpty()) LCUIConf.LCUI_PATH = context.getFilesDir().getPath();
            core.setMsgCallback(new ILCuiMsg() {
                @Override
                public void onASR(String text, boolean finished) {
                    // Every piece of text goes to the text listener, and the final piece (finished
                    // true) also goes to the finish listener, so the final text is delivered
                    // twice.
                    if (sOnText != null) sOnText.onText(text);
                    if (finished && sOnFinish != null) sOnFinish.onText(text);
                }

                @Override
                public void onBalanceChanged(String balance) {
                }

                @Override
                public void onConnected() {
                }

                @Override
                public void onDisConnected() {
                }

                @Override
                public void onError(String info) {
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onMonitorIntent(String intent, boolean blocking) {
                }

                @Override
                public void onResult(String result) {
                }

                @Override
                public void onRuntime(String info) {
                }

                @Override
                public void onTranslateServiceStop(String reason) {
                }

                @Override
                public void onVADStop() {
                }
            });
            // Sign-in runs once per setup, with the application context; its failure path clears
            // sInitStarted so setup is retried, and success is ignored here.
            core.init(context.getApplicationContext(), MODE, PRODUCT_ID, new LCUICallback() {
                @Override
                public void succeed(String token, boolean persistent) {
                }

                @Override
                public void failed(String msg) {
                    sInitStarted = false;
                }
            });
        }
        // The recorder is kept across recordings, and startRec returns whatever startRecord
        // returns.
        if (sRecorder == null) sRecorder = new LCuiRecorder();
        return sRecorder.startRecord(context);
    }

    public static synchronized void stopRec() {
        // Calling stopRec before any startRec does nothing.
        if (sRecorder != null) sRecorder.terminateRec();
    }
}
