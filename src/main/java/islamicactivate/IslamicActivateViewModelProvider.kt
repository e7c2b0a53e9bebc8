/*
 * Builds the activation popup's view model. As a ViewModelProviderOf keyed by
 * IslamicActivateViewModel's class, it is picked by IslamicViewModelFactory when that class is
 * requested.
 */
package islamicactivate

import com.quavenor.islamic.ui.activate.IslamicActivateViewModel
import fv.IslamicRepository
import analytics.IslamicAnalytics
import islamicdi.ViewModelProviderOf
import islamicnavigation.IslamicNavigator
import javax.inject.Provider
import navigation.NavigationChannel
import usecase.GetIslamicCommissionUseCase
import usecase.ShouldShowIslamicMenuTooltipUseCase

/** Makes the activation popup's view model. */
class IslamicActivateViewModelProvider(
    private val navigation: Provider<NavigationChannel<IslamicNavigator>>,
    private val getCommission: GetIslamicCommissionUseCase,
    private val repository: Provider<IslamicRepository>,
    private val shouldShowTooltip: ShouldShowIslamicMenuTooltipUseCase,
    private val analytics: Provider<IslamicAnalytics>
) : ViewModelProviderOf<IslamicActivateViewModel>(IslamicActivateViewModel::class.java) {
    /**
     * The Provider-wrapped dependencies are resolved anew on every get, while the commission and
     * tooltip use cases are passed as the same instances each time.
     */
    override fun get() =
        IslamicActivateViewModel(navigation.get(), getCommission, repository.get(), shouldShowTooltip, analytics.get())
}
