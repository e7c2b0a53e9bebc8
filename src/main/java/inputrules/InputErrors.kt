package inputrules

import com.quavenor.R
import com.quavenor.core.LazyString
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxMethodLimitsV2
import com.quavenor.withdrawal.method.constructor.usecases.AmountInputError
import com.quavenor.withdrawal.method.constructor.usecases.InputError
import formatting.WithdrawalFormatter
import java.math.BigDecimal

/** The field's text must match the cashier's pattern for it. */
class RegexpInputError(private val regex: Regex) : InputError {
    override fun errorFor(value: String): LazyString? =
        if (regex.matches(value)) null else LazyString.from(R.string.withdraw_error_invalid_value)
}

/** The first error of [errors], in their order (none: no error). */
class AllInputErrors(private val errors: Array<out InputError>) : InputError {
    override fun errorFor(value: String): LazyString? = errors.firstNotNullOfOrNull { it.errorFor(value) }
}

/** The amount field must hold a number ("," or "." as the separator). */
@Suppress("unused")
class AmountEmptyError(
    private val limits: PayoutCashboxMethodLimitsV2,
    private val format: WithdrawalFormatter
) : InputError {
    override fun errorFor(value: String): LazyString? =
        if (value.replace(',', '.').toBigDecimalOrNull() == null) LazyString.from(R.string.withdraw_error_enter_amount) else null
}

/** An amount within the method's limits: below the minimum or above the maximum gives that bound's message. */
class AmountLimitsError(
    val limits: PayoutCashboxMethodLimitsV2,
    val format: WithdrawalFormatter
) : AmountInputError {
    fun errorFor(amount: BigDecimal): LazyString? = when {
        amount < BigDecimal.valueOf(limits.min) -> LazyString.from(R.string.withdraw_error_min_n1, format.formatLimit(limits.min))
        amount > BigDecimal.valueOf(limits.max) -> LazyString.from(R.string.withdraw_error_max_n1, format.formatLimit(limits.max))
        else -> null
    }
}
