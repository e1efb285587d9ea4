/*
 * Sets up Sentry crash and trace reporting, attaches a user id drawn from the available OAID
 * values, and forwards Throwables reported by the web core's native layer to Sentry. Everything
 * happens in one static call, in a fixed order: SentryAndroid.init first, then Sentry.setUser,
 * then registering the JNI exception callback, so the user and any captured messages go to a hub
 * that is already configured.
 */
package com.lenovo.browser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.webcore.LenovoEnvironment;
import com.lenovo.webcore.LenovoVersion;

import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.protocol.User;

public class LeSentryManager {

    private static final String sReleaseValue = "production"; // production
    private static final String sDebugValue = "testing";

    public static void sentryInit(Context context, String oaid, String thridOaid){
        SentryAndroid.init(context.getApplicationContext(), options -> {
            // The project's key is not in the source ("https://<SENTRY_PUBLIC_KEY>@sentry.example/6"
            // is no valid DSN and makes init throw): an empty DSN is Sentry's own "disabled".
            options.setDsn("");
            // Samples roughly one transaction in a thousand for performance tracing; error events
            // are not affected by this rate.
            options.setTracesSampleRate(0.001);
            // Every event carries the web core version under the KID tag.
            options.setTag("KID", LenovoVersion.getCoreVersion() );
            options.setEnvironment(sReleaseValue);
        });

        //pad
        if (LeApplicationHelper.isDevicePad()) {

            // On a pad a non-empty thridOaid wins over oaid: oaid "a" with thridOaid "b" gives
            // "b". If both are empty, no user is set.
            String userId=oaid;
            if (!TextUtils.isEmpty(thridOaid)) {
                userId=thridOaid;
            }
            if (!TextUtils.isEmpty(userId)) {
                User user = new User();
                user.setId(userId);
                Sentry.setUser(user);
                Log.i("Sentry", "Pad Initializing sentry userID - " + userId);
            }
        }
        //Phone
        else {
            // On a phone the id is the first non-empty value of: the stored OAID, oaid, thridOaid,
            // then the stored third OAID.
            String userId="";
            String curOaid = LeDeviceBiz.INIT.readOaid();
            if (!TextUtils.isEmpty(curOaid)) {
                userId=curOaid;
            }else if(!TextUtils.isEmpty(oaid)){
                userId=oaid;
            }else if(!TextUtils.isEmpty(thridOaid)){
                userId=thridOaid;
            }
            if (TextUtils.isEmpty(userId)){
                userId= LeDeviceBiz.INIT.readThridOAID();
            }
            if (!TextUtils.isEmpty(userId)) {
                Log.i("Sentry", "Phone Initializing sentry userID - " + userId);
                User user = new User();
                user.setId(userId);
                Sentry.setUser(user);
            }
        }

        // Only throwable.toString() is sent, as a plain message, so the event holds the type and
        // message but no stack trace; null throwables are dropped.
        LenovoEnvironment.getInstance().setJniExceptionCallback(new LenovoEnvironment.JniExceptionCallback() {
            @Override
            public void onThrowable(Throwable throwable) {
                if(throwable != null){
                    Sentry.captureMessage(throwable.toString());
                }
            }
        });
    }
}
