package com.lenovo.lcui.base.components

import android.os.Handler
import android.os.Looper

object HandlerEx {
    /**
     * Bound to the main looper, so delayed runnables always run on the UI thread.
     */
    private val _H = Handler(Looper.getMainLooper())

    /**
     * 延迟调用
     * @param ms Long
     * @param runnable () -> Unit
     * @return Boolean
     */
    fun delay(ms:Long, runnable: () -> Unit) =
        _H.postDelayed({run { runnable() }}, ms)
}
