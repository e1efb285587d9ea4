/*
 * Builder-style HTTP helper over one shared OkHttpClient and Gson. Callers set mType, url,
 * optional headers and body, then call an async or a sync method. Both kinds build the request the
 * same way and give null data when mType is unset, the body is empty or parsing fails. The async
 * path posts every outcome, including a bad URL, to the main looper through a fresh Handler. The
 * sync path blocks, so it must run off the main thread.
 */
package com.lenovo.lcui.base.net

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * One JSON request of the voice SDK glue: url, headers and a JSON body; the answer is parsed into
 * mType. Get / Post answer on the main thread (success with the parsed object, failure with a
 * message as receiver); syncGetObj / syncPostObj answer on the calling thread.
 */
class Requester<T> {
    /** What a synchronous call gives back: the parsed answer (null on failure) and the failure text. */
    class Result<T>(val data: T?, val error: String?)

    /**
     * Parsing needs this set before the request; without it, success still fires, but with null.
     */
    var mType: Class<T>? = null
    private var mUrl: String = ""
    private var mHttpsOnly = false
    private var mBody: String = "{}"
    private val mHeaders = LinkedHashMap<String, String>()

    fun url(url: String) {
        mUrl = url
    }

    /** Only https addresses are accepted. */
    fun https(ctx: Context) {
        mHttpsOnly = true
    }

    fun jsonBody(json: String) {
        mBody = json
    }

    fun header(key: String, value: String) {
        mHeaders[key] = value
    }

    private fun build(post: Boolean): Request? {
        // An empty URL, or a non-https one after https(), gives null, which callers report as a
        // bad URL without touching the network.
        if (mUrl.isEmpty() || (mHttpsOnly && !mUrl.startsWith("https://"))) return null
        val b = Request.Builder().url(mUrl)
        // A later header call with the same name replaces the earlier value, and the map keeps
        // insertion order.
        for ((k, v) in mHeaders) b.header(k, v)
        // GET sends no body, so jsonBody matters only for Post; the default body is an empty JSON
        // object.
        if (post) b.post(mBody.toRequestBody(JSON)) else b.get()
        return b.build()
    }

    private fun parse(body: String?): T? {
        val type = mType ?: return null
        // Any Gson failure gives null rather than an exception, so a malformed answer reaches the
        // caller as a success with null data.
        return if (body.isNullOrEmpty()) null else try {
            GSON.fromJson(body, type)
        } catch (e: Exception) {
            null
        }
    }

    private fun async(post: Boolean, success: (T?) -> Unit, fail: String.() -> Unit) {
        val main = Handler(Looper.getMainLooper())
        val request = build(post)
        if (request == null) {
            main.post { fail("bad url: $mUrl") }
            return
        }
        CLIENT.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { fail(e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = try {
                    // use closes the response. A non-2xx status or a missing body leaves text
                    // null, which is reported as a failure with the status code.
                    response.use { if (it.isSuccessful) it.body?.string() else null }
                } catch (e: IOException) {
                    main.post { fail(e.toString()) }
                    return
                }
                val code = response.code
                main.post {
                    // Both callbacks run on the main thread, and fail receives the message as its
                    // receiver, so the caller reads it as this.
                    if (text == null) fail("HTTP $code") else success(parse(text))
                }
            }
        })
    }

    fun Get(ctx: Context, success: (T?) -> Unit, fail: String.() -> Unit) = async(false, success, fail)

    fun Post(ctx: Context, success: (T?) -> Unit, fail: String.() -> Unit) = async(true, success, fail)

    private fun sync(post: Boolean): Result<T> {
        // execute blocks the calling thread, with connect and read each limited to 15 seconds by
        // the shared client.
        val request = build(post) ?: return Result(null, "bad url: $mUrl")
        return try {
            CLIENT.newCall(request).execute().use {
                if (it.isSuccessful) Result(parse(it.body?.string()), null) else Result(null, "HTTP ${it.code}")
            }
        } catch (e: IOException) {
            Result(null, e.toString())
        }
    }

    fun syncGetObj(ctx: Context): Result<T> = sync(false)

    fun syncPostObj(ctx: Context): Result<T> = sync(true)

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val GSON = Gson()
        private val CLIENT = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }
}
