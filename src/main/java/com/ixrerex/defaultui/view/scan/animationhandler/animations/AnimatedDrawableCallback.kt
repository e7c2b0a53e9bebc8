/*
 * Makes an animated icon loop. When the drawable held in the ViewStore ends, its restart is posted
 * to the icon view's message queue, so it starts again after this callback returns. Nothing
 * restarts if the icon or the drawable is null.
 */
package com.ixrerex.defaultui.view.scan.animationhandler.animations

import android.graphics.drawable.Drawable

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.ixrerex.defaultui.view.scan.animationhandler.viewstores.ViewStore

internal class AnimatedDrawableCallback(private val viewStore: ViewStore) :
    Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        // Restart the animated drawable once it has ended
        viewStore.animationIcon?.post {
            viewStore.animatedDrawable?.start()
        }
    }

    override fun onAnimationStart(drawable: Drawable?) {
        super.onAnimationStart(drawable)
    }
}
