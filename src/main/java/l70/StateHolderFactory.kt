package l70

import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import tpslapi.TpslServices
import com.quavenor.core.data.mediators.BalanceMediator as Balances

/** The balances the sides show their PnL in. */
class StateHolderFactory(private val scope: Provider<CoroutineScope>, private val id: Int) : Provider<Balances> {
    override fun get(): Balances = TpslServices.current().balanceMediator
}
