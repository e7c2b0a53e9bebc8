/*
 * Lets implementers handle only the end of a transition; the other four callbacks default to doing
 * nothing.
 */
package mi

import androidx.transition.Transition

/** A transition listener that only needs [onTransitionEnd]. */
interface TransitionEndListener : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
}
