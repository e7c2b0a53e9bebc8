package deallimits

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.features.deal.MinDealFeature
import com.quavenor.core.microservices.configuration.response.Currency
import java.math.BigDecimal

/** A deal's investment limits for one instrument type and balance currency. */
interface CalculatorUseCase {
    fun getLimits(instrumentType: InstrumentType, currency: Currency): DealLimit
}

/** A deal's limits: [amount] bounds the investment. */
data class DealLimit(val amount: AmountLimit)

/** The least investment allowed. */
data class AmountLimit(val min: BigDecimal)

/**
 * Limits from the minimal deals by instrument type and currency code that [minDeal] holds; a pair
 * it lacks gets [DEFAULT_MIN].
 */
class CalculatorUseCaseImpl(private val minDeal: MinDealFeature) : CalculatorUseCase {

    override fun getLimits(instrumentType: InstrumentType, currency: Currency): DealLimit {
        val min = minDeal.minDeals[instrumentType]?.get(currency.code)?.let(BigDecimal::valueOf) ?: DEFAULT_MIN
        return DealLimit(AmountLimit(min))
    }

    companion object {
        val DEFAULT_MIN: BigDecimal = BigDecimal.ONE
    }
}
