/*
 * Creates the cashback zero-balance view model from the component's popup manager and navigation,
 * for an optional popup id.
 */
package bb

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.cashback.di.CashbackComponent
import navigation.NavigationChannel
import rb.CashbackZeroBalanceViewModel

/** Makes the cashback zero-balance hint's view model for the popup [popupId]. */
class CashbackZeroBalanceViewModelFactory(
    private val dependencies: CashbackComponent.ZeroBalanceDependencies,
    private val popupId: String?
) : ViewModelProvider.Factory {

    /**
     * Returns the cashback view model whatever modelClass asks for, and wraps navigation in a new
     * channel on each call.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CashbackZeroBalanceViewModel(dependencies.popupManager, NavigationChannel(dependencies.navigation), popupId) as T
}
