/*
 * Shows a drawable resource in an ImageView, decoding it with ImageDecoder and starting any
 * animated result on Android P and later.
 */
package com.lenovo.lcui.base

import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.os.Build
import android.widget.ImageView

fun ImageView.loadGif(res:Int) {
    // ImageDecoder needs API 28, so older versions fall back to setImageResource.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
        this.setImageResource(res)
    }else {
        val source = ImageDecoder.createSource(this.context.resources, res)
        val drawable = ImageDecoder.decodeDrawable(source)
        (drawable as? AnimatedImageDrawable)?.start()
        this.setImageDrawable(drawable)
    }
}
