package mi

import androidx.transition.Transition

/**
 * Gives a screen's enter, exit, return and reenter transitions; each is null (no transition)
 * unless an implementation provides it.
 */
interface TransitionAnimatable {
    fun createEnterTransition(): Transition? = null
    fun createExitTransition(): Transition? = null
    fun createReturnTransition(): Transition? = null
    fun createReenterTransition(): Transition? = null
}
