package state

import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.OptionQuote

/**
 * What the expirable-option panel shows: the investment [amount] (in [currency], red outside the
 * [limits]), the [expiration] and [strike] texts, whether each direction can be bought, each
 * direction's quote (its profit), and the profit of the deal as a whole when it is known.
 */
data class State(
    val amount: Double,
    val currency: Currency,
    val expiration: String,
    val strike: String,
    val callEnabled: Boolean,
    val putEnabled: Boolean,
    val quotes: Quotes?,
    val limits: Limits,
    val profitValue: Double?,
    val profitPercent: Double?,
) {
    /** The quote of each direction. */
    data class Quotes(val call: OptionQuote?, val put: OptionQuote?)

    /** The investment allowed: from [min] to [max]; a [max] of 0 means no upper bound. */
    data class Limits(val min: Double, val max: Double) {
        fun isExceeded(amount: Double): Boolean = amount < min || (max > 0.0 && amount > max)
    }
}
