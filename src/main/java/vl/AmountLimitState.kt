package vl

/** The amount field's limit error: the cashier's message for the amount, null when there is none. */
data class AmountLimitState(val message: String?)
