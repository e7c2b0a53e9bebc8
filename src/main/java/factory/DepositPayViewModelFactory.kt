/*
 * Builds the deposit flow's pay view model by hand when a store asks for it, pulling every
 * dependency from the navigator fragment: its context leads to the app component, and from there
 * to the core provider and the bonus component. The navigator and selection view models come from
 * their own create(navigator) calls.
 */
package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import bonuscomponent.bonusComponentOf
import com.quavenor.core.ResourceProvider
import com.quavenor.deposit.DepositPayViewModel
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import com.quavenor.deposit.navigator.DepositNavigatorViewModel
import component.appComponentOf
import coredeps.coreProviderOf
import depositkyc.DepositKycResources
import extensions.ctx
import translations.DepositTranslations

/** Makes the deposit's pay view model for [navigator]'s store, as [DepositPayViewModel.get] does. */
class DepositPayViewModelFactory(private val navigator: DepositNavigatorFragment) : ViewModelProvider.Factory {
    /**
     * Whatever modelClass is asked for, the store gets a DepositPayViewModel cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // One context feeds both the component lookup and the ResourceProvider behind
        // DepositKycResources.
        val context = navigator.ctx()
        val component = appComponentOf(context)
        // Taken from the same component, so both repositories come from one app graph.
        val core = coreProviderOf(component)
        // Arguments are positional and follow DepositPayViewModel's constructor.
        return DepositPayViewModel(
            DepositNavigatorViewModel.create(navigator),
            DepositSelectionViewModel.create(navigator),
            DepositTranslations(),
            core.kycRepository(),
            DepositKycResources(ResourceProvider(context)),
            bonusComponentOf(component).depositBonusApplyUseCase(),
            core.userSettingsRepository()
        ) as T
    }
}
