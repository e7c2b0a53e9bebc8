package unnamed

import android.view.animation.Animation

/** Ends a shake: the animation's listener is dropped when it is over, so it runs once. */
class ShakeAnimationListener(private val animation: Animation) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        this.animation.setAnimationListener(null)
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
