/*
 * A rule maps a field's text to an error message, or to null when it has none. The companion
 * builds rules for empty fields, regex mismatches, an empty amount and amount limits, plus one
 * that bundles several rules.
 */
package com.quavenor.withdrawal.method.constructor.usecases

import errors.AmountLimitsInputError
import com.quavenor.core.LazyString
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxMethodLimitsV2
import inputs.EmptyFieldError
import inputrules.AllInputErrors
import inputrules.AmountEmptyError
import inputrules.RegexpInputError
import formatting.WithdrawalFormatter as AmountFormat

interface InputError {

    /**
     * A null result means this value raises no error.
     */
    fun errorFor(value: String): LazyString?

    companion object {

        fun emptyFieldError(): InputError = EmptyFieldError()

        fun regexpError(regex: Regex): InputError = RegexpInputError(regex)

        fun amountEmptyError(
            limits: PayoutCashboxMethodLimitsV2,
            format: AmountFormat
        ): InputError = AmountEmptyError(
            limits = limits,
            format = format
        )

        // Wraps the AmountInputError built from the same limits and formatter, so that check fits
        // this interface.
        fun amountLimits(
            limits: PayoutCashboxMethodLimitsV2,
            format: AmountFormat
        ): InputError = AmountLimitsInputError(
            AmountInputError.amountLimits(limits, format)
        )

        // How the bundled rules combine is defined by AllInputErrors.
        fun all(vararg errors: InputError): InputError = AllInputErrors(errors)
    }
}
