package com.quavenor.core.splash

import android.graphics.Rect
import android.view.View
import android.view.ViewStub
import com.quavenor.R

/** View helpers of the splash screen. */
object SplashViews {
    /** The view's bounds on the screen. */
    @JvmStatic
    fun globalRect(view: View): Rect = Rect().also { view.getGlobalVisibleRect(it) }

    /** Makes the view the stub was inflated into visible. */
    @JvmStatic
    fun onInflated(stub: ViewStub) {
        (stub.getTag(R.id.tag_view) as? View)?.visibility = View.VISIBLE
    }
}
