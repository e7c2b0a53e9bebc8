package ly

/** Every other instrument type counts in plain units. */
object DefaultMarginCalculations : BaseMarginCalculations(1)
