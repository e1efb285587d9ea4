// Stand-in for the vendor account SDK (com.lenovo.lsf.lenovoid), which no registry serves. Sign-in is not rebuilt:
// the stand-in always answers as a logged-out account: status OFFLINE, no token, no user, no profile;
// asynchronous answers arrive on the main thread.
package com.lenovo.lsf.lenovoid;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class LenovoIDApi {
    /** "status" extra of the account status broadcast. */
    public static final String LENOVOUSER_ONLINE = "ONLINE";
    public static final String LENOVOUSER_OFFLINE = "OFFLINE";

    /** Error code / message the stand-in answers with. */
    static final String NOT_LOGGED_IN = "not_logged_in";

    public interface OnInitFinishListener {
        void onInitFinish();
    }

    private static OnLogoutFinishListener sLogoutListener;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void init(Context context, String realm, OnInitFinishListener listener) {
        if (listener != null) {
            listener.onInitFinish();
        }
    }

    public static LOGIN_STATUS getStatus(Context context) {
        return LOGIN_STATUS.OFFLINE;
    }

    /** Synchronous token request: no account, no token. */
    public static String getStData(Context context, String realm, boolean clearCache) {
        return null;
    }

    public static void getStData(Context context, String realm, final OnAuthenListener listener) {
        getStData(context, realm, listener, (OnThirdLoginListener) null);
    }

    public static void getStData(Context context, String realm, final OnAuthenListener listener, boolean forceRefresh) {
        getStData(context, realm, listener, (OnThirdLoginListener) null);
    }

    public static void getStData(Context context, String realm, final OnAuthenListener listener,
                                 OnThirdLoginListener thirdLoginListener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished(false, NOT_LOGGED_IN);
            }
        });
    }

    public static void getStDataInfoEx(Context context, String realm, final OnSTInfoListener listener,
                                       OnThirdLoginListener thirdLoginListener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished(new STInfo(false, null, NOT_LOGGED_IN));
            }
        });
    }

    public static AccountInfo getUserId(Context context, String st, String realm) {
        return new AccountInfo(null, false, NOT_LOGGED_IN);
    }

    public static AccountInfo getAccountInfo(Context context, String st, String realm) {
        return new AccountInfo(null, false, NOT_LOGGED_IN);
    }

    public static void getUkiInfo(Context context, final OnUkiInfoListener listener, String realm) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(new UkiInfo(null, null, NOT_LOGGED_IN));
            }
        });
    }

    public static String getUserName(Context context) {
        return null;
    }

    /** Nobody is signed in, so logging out succeeds at once. */
    public static boolean setLogout(Context context) {
        return true;
    }

    public static void setLogoutFinishListener(OnLogoutFinishListener listener) {
        sLogoutListener = listener;
    }

    /** The account page is part of the vendor service; the stand-in has none to show. */
    public static void showAccountPage(Context context, String realm) {
        showAccountPage(context, realm, null);
    }

    public static void showAccountPage(Context context, String realm, Bundle extras) {
    }

    public static void removeLog(boolean all) {
    }
}
