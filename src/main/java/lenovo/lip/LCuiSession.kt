/*
 * Gathers device details and the caller's ticket into a request map, serializes it with Gson, and
 * passes the JSON to LCUIAuthKT for a signed-in or anonymous token.
 */
package lenovo.lip

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.google.gson.Gson
import lenovo.lip.bean.LCuiAuthBean

/**
 * 动态token获取拉取
 */
object LCuiSession {

    /**
     * Single Gson instance reused by every syncToken call.
     */
    private val _G = Gson()

    /**
     * lenovoSt 非空时拉取登录 token，否则拉取匿名 token
     */
    suspend fun syncToken(ctx: Context, lenovoSt: String, productId: String, clientKey: String): String? {
        val deviceInfo = LCuiAuthBean.LCuiDeviceInfo()
        deviceInfo.mac = LCuiAuth.getMacForCUI()
        deviceInfo.vendor = Build.MODEL
        deviceInfo.device_id = LCuiCore.get().getDeviceId(ctx)
        val bean = LCuiAuthBean().apply {
            device_info = deviceInfo
            lenovo_id_info = LCuiAuthBean.LIDInfo().apply {
                ticket = lenovoSt
            }
        }

        val params = HashMap<String, Any>()
        params["product_id"] = productId
        params["client_key"] = clientKey
        params["device_info"] = deviceInfo
        params["lenovo_id_info"] = bean.lenovo_id_info

        // TextUtils.isEmpty treats an empty ticket as absent, so the anonymous call is chosen; its
        // JSON still includes lenovo_id_info with that empty ticket.
        return if (!TextUtils.isEmpty(lenovoSt)) {
            val json = _G.toJson(params)
            LCUIAuthKT.syncToken(ctx, json)
        } else {
            val json = _G.toJson(params)
            LCUIAuthKT.syncAnnoToken(ctx, json)
        }
    }
}
