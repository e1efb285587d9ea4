/*
 * Gets an access token from the LCUI auth service in two requests: a GET to the nonce endpoint,
 * then a POST whose csrf_token header carries that nonce. The callback methods chain the two
 * requests through asyncNonce, while the suspend methods call syncNonce first and then post.
 * Signed-in tokens are written to AuthStorage with an absolute expiry time before they reach the
 * caller, and guest tokens are returned without being written.
 */
package lenovo.lip

import android.content.Context
import com.lenovo.lcui.base.components.AuthStorage
import com.lenovo.lcui.base.net.Requester
import lenovo.lip.bean.LCUIAuthResp
import lenovo.lip.interfaces.LCUICallback
import java.io.IOException

object LCUIAuthKT {

    data class NonceData(
        val code: Int,
        val message: String?,
        val data: String?
    )

    /**
     * Never reports a failure: a missing or empty nonce and a failed request both call back with
     * "", so the token request is still sent, with an empty csrf_token header.
     */
    private fun asyncNonce(ctx: Context, callback: (nonce: String) -> Unit) {
        val reqNonce = Requester<NonceData>()
        reqNonce.mType = NonceData::class.java
        reqNonce.url(LCuiConst.LCUI_AUTH_URL + "/nonce")
        reqNonce.https(ctx)
        reqNonce.jsonBody("{}")
        reqNonce.Get(ctx, { resp ->
            var nonce = resp?.data
            if (nonce.isNullOrEmpty()) {
                nonce = ""
            }
            callback(nonce)
        }, {
            callback("")
        })
    }

    @JvmStatic
    fun auth(
        ctx: Context,
        callback: LCUICallback,
        param: String
    ) {

        asyncNonce(ctx) { nonce ->

            val req = Requester<LCUIAuthResp>()

            req.mType = LCUIAuthResp::class.java

            req.url(LCuiConst.LCUI_AUTH_URL + "/token")

            req.https(ctx)

            req.jsonBody(param)

            req.header("csrf_token", nonce)

            // Success needs a non-null response, code 0 and non-null data; any other response goes
            // to failed with the server's msg, or "NULL RESPONSE" when there is no response.
            req.Post(ctx, { resp: LCUIAuthResp? ->
                if (resp != null && resp.code == 0 && null != resp.data) {
                    val data = resp.data

                    // The expiry is stored as an absolute time in milliseconds, e.g. expire_in
                    // 3600 gives now + 3,600,000. succeed runs inside the lambda passed to
                    // writeAsync rather than straight after the call.
                    AuthStorage.writeAsync(
                        ctx,
                        data.access_token,
                        System.currentTimeMillis() + data.expire_in * 1000L
                    ) {
                        callback.succeed(data.access_token, false)
                    }

                } else {
                    callback.failed(resp?.msg ?: "NULL RESPONSE")
                }
            }, {
                // The error lambda has a receiver, and failed is given that receiver.
                callback.failed(this)
            })

        }

    }

    @JvmStatic
    fun guest(
        ctx: Context,
        callback: LCUICallback,
        param: String
    ) {
        asyncNonce(ctx) { nonce ->
            val request = Requester<LCUIAuthResp>()

            request.mType = LCUIAuthResp::class.java
            request.url(LCuiConst.LCUI_AUTH_ANNO_URL)
            request.https(ctx)
            request.header("csrf_token", nonce)
            request.jsonBody(param)
            request.Post(ctx, { resp: LCUIAuthResp? ->
                if (resp != null && resp.code == 0 && null != resp.data) {
                    val data = resp.data
                    // Passes true where auth passes false, and nothing is written to AuthStorage
                    // on this path.
                    callback.succeed(data.access_token, true)
                } else {
                    callback.failed(resp?.msg ?: "NULL RESPONSE")
                }
            }, {
                callback.failed(this)
            })
        }
    }

    @Throws(IOException::class)
    suspend fun syncAnnoToken(ctx: Context, param: String): String? {
        //先获取nonce
        val nonce = syncNonce(ctx)
        val reqToken = Requester<LCUIAuthResp>()
        reqToken.mType = LCUIAuthResp::class.java
        reqToken.url(LCuiConst.LCUI_AUTH_ANNO_URL)
        reqToken.https(ctx)
        reqToken.header("csrf_token", nonce)
        reqToken.jsonBody(param)
        val resp = reqToken.syncPostObj(ctx)
        // Returns null when the response, its body or its data is missing; the guest token is not
        // stored.
        return resp.data?.data?.access_token
    }


    @Throws(IOException::class)
    private suspend fun syncNonce(ctx: Context): String {
        val reqNonce = Requester<NonceData>()
        reqNonce.mType = NonceData::class.java
        reqNonce.url(LCuiConst.LCUI_AUTH_URL + "/nonce")
        reqNonce.https(ctx)
        reqNonce.jsonBody("{}")

        val resp = reqNonce.syncGetObj(ctx)
        val nonce = resp.data?.data
        // Same empty-string fallback as asyncNonce, but a failed request is declared to surface as
        // IOException instead of "".
        if (nonce.isNullOrEmpty()) {
            return ""
        }
        return nonce
    }


    @Throws(IOException::class)
    suspend fun syncToken(ctx: Context, param: String): String? {
        //先获取nonce
        val nonce = syncNonce(ctx)
        val req = Requester<LCUIAuthResp>()

        req.mType = LCUIAuthResp::class.java

        req.url(LCuiConst.LCUI_AUTH_URL + "/token")

        req.https(ctx)

        req.header("csrf_token", nonce)

        req.jsonBody(param)

        val resp = req.syncPostObj(ctx)

        val result = resp.data?.data
        // An expire_in of 0 skips storage yet the token is still returned; e.g. 7200 stores an
        // expiry of now + 7,200,000 ms.
        if (result != null && result.expire_in != 0) {
            AuthStorage.write(
                ctx,
                result.access_token,
                System.currentTimeMillis() + result.expire_in * 1000L
            )
        }
        return result?.access_token
    }
}
