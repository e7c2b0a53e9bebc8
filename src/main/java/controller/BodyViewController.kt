package controller

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import com.quavenor.portfolio.details.PortfolioDetailsViewModel
import details.PnlColors

/**
 * One part (header, body or footer) of the position details screen: it makes its view for
 * [container] and, once the screen's view exists, observes the screen's view model. Parts name
 * their view [view], [rootView] or [getContentView]; each part gives one of the three.
 */
abstract class BodyViewController(
    val fragment: PortfolioDetailsFragment,
    val container: ViewGroup
) {
    val viewModel: PortfolioDetailsViewModel get() = fragment.viewModel

    open val view: View get() = rootView

    open val rootView: View get() = getContentView()

    /** The part's view, as the margin pending body names it. */
    open fun getContentView(): View = view

    /** Whether one of the part's inputs has focus (it then takes the keys, [onKeyPressed]). */
    open fun isInputFocused(): Boolean = false

    /** A key typed on the screen's keypad while [isInputFocused]. */
    open fun onKeyPressed(keyCode: Int) {}

    /** Closes the hints the part shows. */
    open fun hideTooltips() {}

    /** The screen's controller, as the vertical footer names [viewModel]. */
    val viewController: PortfolioDetailsViewModel get() = viewModel

    /** The colours of the deal's values by their sign, as the view model hands them out. */
    val colors: PnlColors get() = viewModel.colors

    /** The text colours of the deal's values, from the screen's theme. */
    val positionsStore: PositionsStore by lazy { PositionsStore(fragment.requireContext()) }

    /** Once the screen's view exists: by default the part starts observing the view model. */
    open fun onViewCreated(lifecycleOwner: LifecycleOwner) = observeViewModel(lifecycleOwner)

    /** Observes the screen's view model for as long as [lifecycleOwner] lives. */
    open fun observeViewModel(lifecycleOwner: LifecycleOwner) {}

    /** The screen's view is going: the part lets go of what it shows outside its view (tooltips). */
    open fun onDetach() {}
}
