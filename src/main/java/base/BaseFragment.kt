package base

import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import mi.TransitionAnimatable

/**
 * A trade-room screen: its transitions come from [createTransition], and a back press reaches
 * [onBackPressed] before the screen's own back stack is popped.
 */
abstract class BaseFragment : IQFragment() {

    open fun createTransition(): TransitionAnimatable = FragmentTransitionProvider.getPopupProvider(this)

    /** True when the screen handled the back press itself. */
    open fun onBackPressed(): Boolean = false

    override fun createTransitionAnimatable(): TransitionAnimatable = createTransition()

    override fun handleBackPress(): Boolean = onBackPressed() || super.handleBackPress()
}
