package base

import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import mi.DelegateIdProvider

/**
 * A trade-room screen: its transitions come from [createTransition], and a back press reaches
 * [onBackPressed] before the screen's own back stack is popped.
 */
abstract class BaseFragment : IQFragment() {

    open fun createTransition(): DelegateIdProvider = FragmentTransitionProvider.getPopupProvider(this)

    /** True when the screen handled the back press itself. */
    open fun onBackPressed(): Boolean = false

    override fun createTransitionAnimatable(): DelegateIdProvider = createTransition()

    override fun handleBackPress(): Boolean = onBackPressed() || super.handleBackPress()
}
