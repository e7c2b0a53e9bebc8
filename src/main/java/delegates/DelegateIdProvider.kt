package delegates

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.data.mediators.BalanceMediator
import features.FeaturesProvider
import h9.BalancesViewModel
import javax.inject.Provider

/**
 * The balances menu's view model factory ([BalancesMenuComponent][com.quavenor.balancemenu.di.BalancesMenuComponent]):
 * [BalancesViewModel] over the graph's feature toggles and balance mediator. The graph hands it all its providers;
 * the menu's view model takes those two.
 */
class DelegateIdProvider(
    val balances: Provider<*>,
    val currency: Provider<*>,
    val user: Provider<*>,
    private val features: Provider<FeaturesProvider>,
    val locale: Provider<*>,
    val account: Provider<*>,
    private val mediator: Provider<BalanceMediator>,
    val trading: Provider<*>,
    val tracking: Provider<*>,
    val tips: Provider<*>,
    val settings: Provider<*>,
    val pips: Provider<*>,
    val router: Provider<*>,
    val restriction: Provider<*>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.cast(BalancesViewModel(features.get(), mediator.get()))!!
}
