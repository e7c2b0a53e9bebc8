/*
 * Gives a Single that emits the reference-data currency of the account's current balance.
 */
package currency

import com.quavenor.core.IQAccount
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.configuration.response.Currency
import io.reactivex.Single
import javax.inject.Provider
import repositories.GeneralRepository

/** The currency of the account's balance, from the reference data ([currencies]). */
class CurrencyProvider(
    private val currencies: Provider<GeneralRepository>,
    private val account: Provider<IQAccount>
) : Provider<Single<Currency>> {
    /**
     * The balance is looked up by the account's balanceId. If that balance is missing or has no
     * currency, an empty code is passed to getCurrency.
     */
    override fun get(): Single<Currency> =
        currencies.get().getCurrency(BalanceMediator.instance.findBalanceById(account.get().balanceId)?.balance?.currency.orEmpty())
}
