/*
 * Keeps a lazily created singleton and the most recently built voice search dialog in static
 * fields. changeHeight can then reach that dialog later to refit it to the screen height.
 */
package com.lenovo.browser.feedback;

import android.app.Activity;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;

public class LeVoiceSearchManager {
    private static LeVoiceSearchManager voiceDialog;
    private static LeVoiceSearchDialog leVoiceSearchDialog;

    public static LeVoiceSearchManager with() {
        if (voiceDialog == null) {
            voiceDialog = new LeVoiceSearchManager();
        }
        return voiceDialog;
    }


    public LeVoiceSearchManager buildVoiceSearchDialog(Activity activity,int entrance) {
        // This needs LeMainActivity.sInstance to be set, even when the dialog is opened from
        // another activity.
        LeMainActivity.sInstance.setSearchSource("4");
        leVoiceSearchDialog = new LeVoiceSearchDialog(activity, R.style.voiceSearchDialogStyle,entrance);
        leVoiceSearchDialog.show();
        return voiceDialog;
    }

    public void changeHeight() {
        // This does nothing if no dialog has been built yet or the last one is no longer showing.
        if (leVoiceSearchDialog != null && leVoiceSearchDialog.isShowing()) {
            leVoiceSearchDialog.notifyDialogHeight();
        }
    }
}
