/*
 * Implements the platform SafeBrowsingResponse by turning each of its three decisions into an
 * AwSafeBrowsingResponse passed to a Chromium callback. Each method sends its own action code
 * together with its boolean argument.
 */
package com.android.webview.chromium;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.SafeBrowsingResponse;

import androidx.annotation.RequiresApi;

import org.chromium.android_webview.safe_browsing.AwSafeBrowsingResponse;
import org.chromium.base.Callback;

@SuppressLint({"Override"})
@RequiresApi(Build.VERSION_CODES.O_MR1)
public class SafeBrowsingResponseAdapter extends SafeBrowsingResponse {
    // Receives one AwSafeBrowsingResponse for each decision method called.
    private final Callback<AwSafeBrowsingResponse> mCallback;

    public SafeBrowsingResponseAdapter(Callback<AwSafeBrowsingResponse> callback) {
        this.mCallback = callback;
    }

    public void backToSafety(boolean reporting) {
        this.mCallback.onResult(new AwSafeBrowsingResponse(2, reporting));
    }

    // Package-private accessor that exposes the wrapped callback to other code in this package.
    Callback<AwSafeBrowsingResponse> getAwSafeBrowsingResponseCallback() {
        return this.mCallback;
    }

    public void proceed(boolean reporting) {
        this.mCallback.onResult(new AwSafeBrowsingResponse(1, reporting));
    }

    // The boolean stored here is allowProceed rather than a reporting flag, but it occupies the
    // same constructor slot.
    public void showInterstitial(boolean allowProceed) {
        this.mCallback.onResult(new AwSafeBrowsingResponse(0, allowProceed));
    }
}
