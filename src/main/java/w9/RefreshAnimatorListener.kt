package w9

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import com.quavenor.balancemenu.ui.helpers.RefreshAnimationController

/**
 * Listener of the refresh icon's spin. The spin animates the rotation to 360 from the current value,
 * so at its end the rotation goes back to 0 and the next start spins again.
 */
internal class RefreshAnimatorListener(@Suppress("unused") private val controller: RefreshAnimationController) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        ((animation as? ObjectAnimator)?.target as? View)?.rotation = 0f
    }
}
