package amountcalculator

import com.quavenor.core.microservices.risks.response.Exposure

/** What the amount calculator's funds row shows: the deal and order limits, the exposure and the presets. */
data class AmountCalculatorFundsState(
    val maxDealAmount: Double? = null,
    val maxOrderAmount: Double? = null,
    val exposure: Exposure? = null,
    val presets: List<Double> = emptyList(),
)
