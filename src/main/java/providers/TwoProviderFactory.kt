package providers

import com.quavenor.low_balance_dialog.data.LowBalanceAnalytics
import com.quavenor.low_balance_dialog.ui.router.LowBalanceRouter
import lowbalance.LowBalanceViewModel
import routing.Navigation
import javax.inject.Provider

/** Makes the large low balance popup's view model from its analytics and navigation. */
internal class TwoProviderFactory(
    private val analytics: Provider<LowBalanceAnalytics>,
    private val navigation: Provider<Navigation<LowBalanceRouter>>,
    @Suppress("unused") private val index: Int
) : Provider<LowBalanceViewModel> {
    override fun get(): LowBalanceViewModel = LowBalanceViewModel(analytics.get(), navigation.get())
}
