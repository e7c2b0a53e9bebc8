package balancehint

import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.dialogs.balancehint.BalanceHintViewModel
import javax.inject.Provider
import prefs.IslamicPreferencesProvider
import unnamed.BalanceRouter
import unnamed.FragmentActionSource
import unnamed.PromocodeActionHolder

/** The balance hint's module: the router its buttons report to. */
object BalanceHintModule {
    /** The router every balance hint gets. */
    object Default : Provider<BalanceRouter> {
        override fun get(): BalanceRouter = BalanceRouter()
    }
}

/** Makes the balance hint's view model over the core's balances, the user's prefs and the module's router. */
class BalanceHintFactory(
    private val balances: Provider<BalanceMediator>,
    private val settings: Provider<IslamicPreferencesProvider>,
    private val router: Provider<BalanceRouter>
) : Provider<BalanceHintViewModel> {
    override fun get(): BalanceHintViewModel =
        BalanceHintViewModel(balances.get(), settings.get(), router.get(), PromocodeActionHolder(FragmentActionSource()))
}
