package ge

import com.quavenor.core.data.repository.DirConvertation
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import io.reactivex.Flowable
import java.math.BigDecimal
import com.quavenor.core.data.repository.ExchangeRatesRepository as CoreExchangeRates

/**
 * Rates that turn an asset's currency into the account currency, as used for overnight fees.
 */
interface ExchangeRatesRepository {
    fun observeSwapConvertRate(asset: MarginAsset): Flowable<BigDecimal>

    companion object : ExchangeRatesRepository {
        override fun observeSwapConvertRate(asset: MarginAsset): Flowable<BigDecimal> =
            CoreExchangeRates.exchangeRatesRepository
                .observeRateForAsset(asset, DirConvertation.FORWARD)
                .map { it.first }
    }
}
