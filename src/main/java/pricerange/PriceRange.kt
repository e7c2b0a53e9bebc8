package pricerange

/** A closed range of prices or values. */
data class PriceRange(override val start: Double, override val endInclusive: Double) : ClosedRange<Double>
