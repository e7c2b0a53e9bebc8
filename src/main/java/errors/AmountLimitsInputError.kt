package errors

import com.quavenor.core.LazyString
import com.quavenor.withdrawal.method.constructor.usecases.AmountInputError
import com.quavenor.withdrawal.method.constructor.usecases.InputError
import inputrules.AmountLimitsError

/**
 * The amount rule [amountError] as a field error: a typed number outside the limits gives the
 * bound's message; text that is no number is left to the amount-empty rule.
 */
class AmountLimitsInputError(private val amountError: AmountInputError) : InputError {
    override fun errorFor(value: String): LazyString? {
        val amount = value.replace(',', '.').toBigDecimalOrNull() ?: return null
        return (amountError as? AmountLimitsError)?.errorFor(amount)
    }
}
