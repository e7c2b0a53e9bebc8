/*
 * Each ended animation lowers an AnimatorCounter by one, stopping at zero.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Counts an animation's end on [counter]. */
class AnimatorCompletionListener(private val counter: AnimatorCounter, private val id: Int) : AnimatorListenerAdapter() {
    /**
     * Cancelled animations count too, since cancelling also ends them.
     */
    override fun onAnimationEnd(animation: Animator) = counter.countDown()
}
