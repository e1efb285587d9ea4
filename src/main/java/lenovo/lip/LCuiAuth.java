/*
 * auth does nothing when there is no callback; otherwise it calls failed once, synchronously,
 * before returning, with a message that depends on whether the auth address is set. getMacForCUI
 * passes LeMachineHelper's result through unchanged.
 */
package lenovo.lip;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.browser.core.utils.LeMachineHelper;

import lenovo.lip.interfaces.LCUICallback;

/** Sign-in to the voice service; fails at once while no service address is configured (LCuiConst). */
public final class LCuiAuth {
    private LCuiAuth() {
    }

    public static void auth(Context context, String productId, String lastProductId, String lenovoSt,
            LCUICallback callback) {
        if (callback == null) return;
        if (TextUtils.isEmpty(LCuiConst.LCUI_AUTH_URL)) {
            callback.failed("no voice service configured");
            return;
        }
        callback.failed("voice service sign-in unavailable");
    }

    /** The Wi-Fi MAC address sent with the device info ("" when unknown). */
    public static String getMacForCUI() {
        return LeMachineHelper.getMacAddress();
    }
}
