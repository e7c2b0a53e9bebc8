package com.quavenor.core.ext

import android.graphics.Rect
import android.view.View

/** The view's bounds in screen coordinates. */
fun View.locationOnScreen(): Rect {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}

/** The top view of the hierarchy this view is in. */
fun View.root(): View = rootView

/** The value, or 0 when there is none. */
fun Int?.orIntZero(): Int = this ?: 0
