package invest

/** The amount a confirmation screen is editing. */
class AmountHolder(var amount: Double = 0.0)
