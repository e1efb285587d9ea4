/*
 * A loading overlay on the shared box: it shows the loading drawable and text with the level bar
 * hidden, and it switches its text to the error string on failure.
 */
package com.lenovo.browser.video;

import android.content.Context;

import com.lenovo.browser.R;
import com.lenovo.webkit.utils.MeUI;

/**
 * "Loading" (or an error) over the full-screen player.
 */
public class LeVideoLoadingView extends LeVideoHudView {
    private static final int IMAGE_SIZE_DP = 36;

    public LeVideoLoadingView(Context context, LeVideoControlView parent) {
        super(context);
        mIcon.setImageResource(R.drawable.video_web_loading);
        mBar.setVisibility(GONE);
        mText.setText(R.string.common_loading_text);
    }

    public int getLoadingImageSize() {
        return MeUI.getDensityDimen(getContext(), IMAGE_SIZE_DP);
    }

    public void setLoadingText(String text) {
        mText.setText(text);
    }

    public void onError(int error) {
        mText.setText(R.string.video_error);
        // Shown without auto-hide, so the error text stays until hide is called.
        show();
    }
}
