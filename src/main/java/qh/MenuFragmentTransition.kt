package qh

import androidx.transition.Transition
import com.quavenor.balancemenu.hor.BalancesMenuFragment
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import mi.TransitionAnimatable
import mi.TransitionEndListener

/**
 * The balances menu fades in over the trade room and fades out; its veil follows with the
 * fragment's own fades ([BalancesMenuFragment.animateIn] as it enters, [BalancesMenuFragment.animateOut] as it leaves).
 */
class MenuFragmentTransition(private val fragment: BalancesMenuFragment) : TransitionAnimatable {
    private val popup = FragmentTransitionProvider.getPopupProvider(fragment)

    override fun createEnterTransition(): Transition? = popup.createEnterTransition()?.onStart { fragment.animateIn() }

    override fun createReturnTransition(): Transition? = popup.createReturnTransition()?.onStart { fragment.animateOut() }

    private fun Transition.onStart(block: () -> Unit): Transition = addListener(object : TransitionEndListener {
        override fun onTransitionStart(transition: Transition) = block()
        override fun onTransitionEnd(transition: Transition) {
            transition.removeListener(this)
        }
    })
}
