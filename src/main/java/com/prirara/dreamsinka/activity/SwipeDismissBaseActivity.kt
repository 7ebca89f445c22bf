/*
 * Turns a fling that moves farther sideways than up or down into finish(). It does this by passing
 * every touch event to a gesture detector before normal dispatch.
 */
package com.prirara.dreamsinka.activity

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import kotlin.math.abs

/** Finishes when the user flings across it horizontally. */
open class SwipeDismissBaseActivity : FragmentActivity() {
    private val swipeDetector by lazy {
        GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // A fling from (10,10) to (160,10) has dx 150 and dy 0, so it finishes the
                // activity. A tie or a mostly vertical fling returns false.
                if (e1 == null || abs(e2.x - e1.x) <= abs(e2.y - e1.y)) return false
                finish()
                return true
            }
        })
    }

    /**
     * An event the detector reports as handled, such as the UP that ends a finishing fling, is not
     * passed on to the views.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean =
        swipeDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev)
}
