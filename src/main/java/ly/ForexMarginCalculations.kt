package ly

/** Forex is traded in lots of 100 000 units of the base currency. */
object ForexMarginCalculations : BaseMarginCalculations(100_000)
