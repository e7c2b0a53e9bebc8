package qh

import com.quavenor.balancemenu.hor.BalancesMenuFragment
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import mi.TransitionAnimatable

typealias FragmentTransition = TransitionAnimatable

/** The balances menu fades in over the trade room and fades out. */
class MenuFragmentTransition(fragment: BalancesMenuFragment) :
    TransitionAnimatable by FragmentTransitionProvider.getPopupProvider(fragment)
