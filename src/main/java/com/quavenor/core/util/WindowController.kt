package com.quavenor.core.util

import android.view.View
import android.view.Window

/** Access to a window's views for screens that change its system UI (bars, immersive mode). */
class WindowController(val window: Window) {
    val decorView: View get() = window.decorView
}
