/*
 * A ViewModelProvider.Factory that builds the withdrawal navigator view model from the selection
 * view model of fragment and the three dependencies the graph supplies.
 */
package injection

import analytics.AppSpeedAnalytics
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.withdraw.navigator.WithdrawNavigatorViewModel
import com.quavenor.withdraw.selection.WithdrawSelectionViewModel
import currencies.MultiBalanceCurrencies
import messages.WarningMessageProvider

/** Makes the withdrawal navigator's view model over the graph's [Dependencies] and [fragment]'s selection. */
class NavigatorViewModelFactory(
    private val dependencies: Dependencies,
    private val fragment: Fragment
) : ViewModelProvider.Factory {

    /** What the graph gives the navigator view model. */
    class Dependencies(
        val appSpeedAnalytics: AppSpeedAnalytics,
        val warningMessageProvider: WarningMessageProvider,
        val multiBalanceCurrencies: MultiBalanceCurrencies
    )

    /**
     * modelClass is never read: every call builds a new WithdrawNavigatorViewModel, looking up
     * fragment's selection view model at that moment, and casts it to T, so this factory only fits
     * requests for that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = WithdrawNavigatorViewModel(
        WithdrawSelectionViewModel[fragment],
        dependencies.appSpeedAnalytics,
        dependencies.warningMessageProvider,
        dependencies.multiBalanceCurrencies
    ) as T
}
