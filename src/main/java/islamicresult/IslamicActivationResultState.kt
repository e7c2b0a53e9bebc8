package islamicresult

import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.islamic.data.IslamicActivationResult

/**
 * What the activation result popup shows: the account's [commission] in the balance's [currency],
 * which result came, or [isProgress] while neither is known yet.
 */
data class IslamicActivationResultState(
    val commission: Double?,
    val currency: Currency?,
    val activationResult: IslamicActivationResult?,
    val isSuccess: Boolean,
    val isMarginCall: Boolean,
    val isNoMoney: Boolean,
    val isUnknownError: Boolean,
    val isProgress: Boolean
)

/** A text and the [range] (start, end exclusive) of the amount in it; -1 to -1 without one. */
data class AmountText(val text: String, val range: Pair<Int, Int>)
