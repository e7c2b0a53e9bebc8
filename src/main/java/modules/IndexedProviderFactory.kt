package modules

import com.quavenor.low_balance_dialog.ui.router.LowBalanceRouter
import routing.Navigation
import javax.inject.Provider

/** Makes the low balance popups' navigation channel over their router (the index names the binding). */
internal class IndexedProviderFactory(
    private val router: Provider<LowBalanceRouter>,
    @Suppress("unused") private val index: Int
) : Provider<Navigation<LowBalanceRouter>> {
    override fun get(): Navigation<LowBalanceRouter> = Navigation(router.get())
}
