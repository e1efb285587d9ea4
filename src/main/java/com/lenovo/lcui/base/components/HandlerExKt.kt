/*
 * Lets any Handler run a Kotlin lambda after a delay, returning postDelayed's result.
 */
@file:JvmName("HandlerExKt")

package com.lenovo.lcui.base.components

import android.os.Handler

fun Handler.delay(ms: Long, runnable: ()-> Unit):Boolean =
    this.postDelayed({ runnable() }, ms)
