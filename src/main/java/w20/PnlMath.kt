package w20

/**
 * A position's PnL range as the details screen reads it: upper (expected) and lower limits and
 * bounds, for blitz options and for other (standard) instruments.
 */
data class PnlMath(
    val standardUpperLimit: Double,
    val standardLowerLimit: Double,
    val standardUpperBound: Double,
    val standardLowerBound: Double,
    val blitzUpperLimit: Double,
    val blitzLowerLimit: Double,
    val blitzUpperBound: Double,
    val blitzLowerBound: Double
)
