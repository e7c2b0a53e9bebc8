package controller

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import com.quavenor.portfolio.details.PortfolioDetailsViewModel

/**
 * One part (header, body or footer) of the position details screen: it makes its view for
 * [container] and, once the screen's view exists, observes the screen's view model. Parts name
 * their view [view] or [rootView]; each part gives one of the two.
 */
abstract class BodyViewController(
    val fragment: PortfolioDetailsFragment,
    val container: ViewGroup
) {
    val viewModel: PortfolioDetailsViewModel get() = fragment.viewModel

    open val view: View get() = rootView

    open val rootView: View get() = view

    open fun onViewCreated(lifecycleOwner: LifecycleOwner) {}
}
