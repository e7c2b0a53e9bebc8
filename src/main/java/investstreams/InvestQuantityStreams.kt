package investstreams

import com.quavenor.asset.model.MarkupQuote
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.repository.GeneralRepository
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.InvestAsset
import com.quavenor.core.util.Optional
import io.reactivex.Flowable

/**
 * The streams the invest quantity limits are worked out from, for one [asset]: the selected
 * balance, the asset's currency, and the limit inputs (quote, the most shares the balance can buy,
 * the currency rate: 1, as balances and invest assets are priced in the same currency here).
 */
class InvestQuantityStreams(val asset: InvestAsset) {

    val balance: Flowable<BalanceData> = BalanceMediator.instance.observeSelectedBalance()

    val assetCurrency: Flowable<Optional<Currency>> = GeneralRepository.instance.general()
        .map { general -> Optional.ofNullable(general.getCurrency(asset.currencyRight).takeIf { it != Currency.EMPTY }) }

    val quotes: Flowable<MarkupQuote> = QuotesManager.observeQuotes(asset.assetId)
        .map { MarkupQuote(it.activeId, it.time, it.ask, it.bid, it.value) }

    val limitParams: Flowable<Triple<MarkupQuote, Double, Double>> =
        Flowable.combineLatest(quotes, balance) { quote, balance ->
            val maxQty = if (quote.value > 0) balance.balance.amount / quote.value else 0.0
            Triple(quote, maxQty, 1.0)
        }
}
