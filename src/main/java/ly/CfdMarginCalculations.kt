package ly

/** CFD and crypto quantities are whole units of the instrument. */
object CfdMarginCalculations : BaseMarginCalculations(1)
