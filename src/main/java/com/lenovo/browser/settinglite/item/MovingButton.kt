/*
 * Draws a draggable dot that snaps to one of three slots (0 left, 1 centre, 2 right) and reports
 * the chosen slot through sizeCallback. Slot geometry is computed in a posted block so it uses the
 * laid-out width, and it is recomputed after each event 112 from the event centre. Touches move
 * the dot freely between the 8dp margins, and lifting the finger snaps it to the nearest third.
 * The first layout takes its slot from LeGlobalSettings.SP_TEXT_SIZE, and later layouts restore
 * the last slot.
 */
package com.lenovo.browser.settinglite.item

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.lenovo.browser.R
import com.lenovo.browser.center.LeEventCenter
import com.lenovo.browser.core.ui.LeUI
import com.lenovo.browser.global.LeGlobalSettings

class MovingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr), LeEventCenter.LeEventObserver {

    private val paint = Paint()
    /**
     * mCenter, mHalf and mOneHalf are the x positions at 1/2, 1/4 and 3/4 of the width, used as
     * snap thresholds; for example, width 400 gives 200, 100 and 300.
     */
    private var mWidth = 0//控件宽度
    private var mCenter = 0
    private var mHalf = 0
    private var mOneHalf = 0
    /**
     * Stays -1 until the first snap, which is how initView knows to read the saved setting instead
     * of reusing this value.
     */
    private var mLastPosition = -1//判断上次滑动的位置

    private var currentX = 0f//当前位置
    /**
     * Never assigned, so the dot's centre is always one radius below the top edge.
     */
    private var currentY = 0f
    private var mLeft = 0//左边界
    private var mRight = 0//右边界
    private var orientationCallback: (() -> Unit)? = null
    private var sizeCallback: ((Int) -> Unit)? = null

    init {
        initView()
        // 112: orientation change event
        LeEventCenter.getInstance().registerObserver(this, 112)
    }


    private fun initView() {
        // Deferred with post because width is still 0 while the constructor runs; callers must
        // register sizeCallback before this block runs to hear the initial slot.
        post {
            mWidth = width
            mCenter = width / 2
            mHalf = mCenter / 2
            mOneHalf = mCenter + mHalf
            mLeft = LeUI.getDensityDimen(context, 8f)
            // The 8dp inset matches the dot radius in onDraw, so at either end the dot sits flush
            // with the view edge.
            mRight = width - LeUI.getDensityDimen(context, 8f)
            if (mLastPosition != -1) {
                setButtonPosition(mLastPosition)
            } else {
                val sp = LeGlobalSettings.SP_TEXT_SIZE.int
                setButtonPosition(sp)
            }
        }
    }

    private fun setButtonPosition(position: Int) {
        // Any value other than 0 or 2, including an unexpected stored value, falls through to the
        // centre slot.
        when (position) {
            0 -> {
                setLeft()
            }
            2 -> {
                setRight()
            }
            else -> {
                setCenter()
            }
        }
    }

    private fun setCenter() {
        mLastPosition = 1
        currentX = mCenter.toFloat()
        sizeCallback?.invoke(1)
        invalidate()
    }

    private fun setLeft() {
        mLastPosition = 0
        currentX = mLeft.toFloat()
        sizeCallback?.invoke(0)
        invalidate()
    }

    private fun setRight() {
        mLastPosition = 2
        currentX = mRight.toFloat()
        sizeCallback?.invoke(2)
        invalidate()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = ContextCompat.getColor(context, R.color.setting_blue)
        val radius = LeUI.getDensityDimen(context, 8f).toFloat()
        canvas.drawCircle(currentX, currentY + radius, radius, paint)
    }

    override fun onEventRecieved(event: Int, data: Any?) {
        if (event == 112) {
            // initView only posts its work, so orientationCallback runs before the geometry and
            // slot are re-applied.
            initView()
            orientationCallback?.invoke()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With width 400, lifting at x=90 snaps left, at x=350 snaps right, and at x=200 snaps
        // centre.
        if (event.action == MotionEvent.ACTION_UP) {
            when {
                event.x < mHalf -> setLeft()
                event.x > mOneHalf -> setRight()
                else -> setCenter()
            }
        } else {
            // Positions outside the margins leave the dot where it was, rather than clamping it to
            // the edge.
            if (event.x < mLeft || event.x > mRight) {
                return true
            }
            currentX = event.x
            invalidate()
        }
        // Returning true for every action, including DOWN, keeps MOVE and UP events coming to this
        // view.
        return true
    }

    fun setOrientationCallBack(callback: () -> Unit){
        this.orientationCallback = callback
    }

    fun setSizeCallBack(callback: (Int) -> Unit){
        this.sizeCallback = callback
    }
}
