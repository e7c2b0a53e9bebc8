/*
 * Builds a new LowBalanceSmallViewModel on every get from six dependency providers, asking each
 * one once per build, in constructor order.
 */
package factories

import com.quavenor.core.IQAccount
import com.quavenor.core.data.mediators.BalanceLimiter
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.low_balance_dialog.data.LowBalanceAnalytics
import com.quavenor.low_balance_dialog.ui.router.LowBalanceRouter
import com.quavenor.low_balance_dialog.ui.small.LowBalanceSmallViewModel
import features.FeaturesProvider
import routing.Navigation
import javax.inject.Provider

/** Makes the small low balance popup's view model from its six dependencies. */
internal class SixProviderFactory(
    private val balanceMediator: Provider<BalanceMediator>,
    private val account: Provider<IQAccount>,
    private val features: Provider<FeaturesProvider>,
    private val limiter: Provider<BalanceLimiter>,
    private val analytics: Provider<LowBalanceAnalytics>,
    private val navigation: Provider<Navigation<LowBalanceRouter>>,
    @Suppress("unused") private val index: Int
) : Provider<LowBalanceSmallViewModel> {
    /**
     * Nothing is cached: two calls give two view models, each with the values the providers yield
     * at that moment.
     */
    override fun get(): LowBalanceSmallViewModel = LowBalanceSmallViewModel(
        balanceMediator.get(), account.get(), features.get(), limiter.get(), analytics.get(), navigation.get()
    )
}
