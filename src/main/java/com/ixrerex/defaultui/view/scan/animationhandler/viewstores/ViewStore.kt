package com.ixrerex.defaultui.view.scan.animationhandler.viewstores

import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

/**
 * The views of a scan screen's animation.
 */
class ViewStore {
    var animationIcon: ImageView? = null
    var animatedDrawable: AnimatedVectorDrawableCompat? = null
}
