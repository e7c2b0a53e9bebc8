package com.braintreepayments.api

import com.quavenor.R
import com.quavenor.core.ButtonText
import validation.InputRule

/** A field's text must match the cashier's pattern for it. */
class x1_2(private val regex: Regex) : InputRule {
    override fun validate(value: String): ButtonText? =
        if (regex.matches(value)) null else ButtonText.fromResource(R.string.withdraw_error_invalid_value)
}
