/*
 * Supplies the account service's app id, the sign over request parameters, and the three endpoint
 * URLs. Every URL is built from HOST when it is asked for.
 */
package com.tencent.qqminisdk.lenovolib.userauth;

import android.content.Context;

import com.lenovo.browser.sign.SignatureUtils;

import java.util.Map;

/**
 * Identity and endpoints of the mini-game account service. The app id and the signing key are
 * issued to the release build and never appear in the source: they stay empty, so signing fails
 * (an empty sign) and the service refuses. The host is a placeholder (not final, so a run can point
 * it at a local stand-in).
 */
public class GDKParms {

    /**
     * HOST is public and not final. Each Api method reads it on every call, so a new value applies
     * to URLs built after the change.
     */
    public static String HOST = "https://minigame-auth.example";

    public static String getSDKAppId(Context context) {
        return "";
    }

    /** RSA2 signature over the sorted "key=value&..." text of the parameters. */
    public static String getSignStr(Context context, Map<String, String> params) {
        String sign = SignatureUtils.rsa256Sign(SignatureUtils.getSignCheckContent(params), "");
        // A null sign is turned into "", so callers always get a String to put in the request.
        return sign == null ? "" : sign;
    }

    public static class Api {
        public static String getCheckRealAuthUrl(Context context) {
            return HOST + "/realname/check";
        }

        public static String submitVerifyAuthUrl(Context context) {
            return HOST + "/realname/submit";
        }

        public static String preventAddiction(Context context) {
            return HOST + "/antiaddiction/report";
        }
    }
}
