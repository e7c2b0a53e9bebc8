/*
 * Creates the activation-result view model on demand for a given result. It is not a
 * ViewModelProviderOf, so IslamicViewModelFactory cannot build this view model.
 */
package islamicresult

import analytics.IslamicAnalytics
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.islamic.data.IslamicActivationResult
import com.quavenor.islamic.ui.activation_result.IslamicActivationResultViewModel
import fv.IslamicRepository
import islamicnavigation.IslamicNavigator
import javax.inject.Provider
import navigation.NavigationChannel

/** Makes the activation result's view model for one result. */
class IslamicActivationResultViewModelProvider(
    private val navigation: Provider<NavigationChannel<IslamicNavigator>>,
    private val repository: Provider<IslamicRepository>,
    private val balanceMediator: Provider<BalanceMediator>,
    private val analytics: Provider<IslamicAnalytics>
) {
    /**
     * Resolves navigation, repository, balance mediator and analytics from their providers on each
     * call. A null activationResult is passed through unchanged.
     */
    fun create(activationResult: IslamicActivationResult?) = IslamicActivationResultViewModel(
        activationResult, navigation.get(), repository.get(), balanceMediator.get(), analytics.get()
    )
}
