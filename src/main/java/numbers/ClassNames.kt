package numbers

import java.math.BigDecimal
import java.math.RoundingMode

/** Number helpers. */
object ClassNames {
    /**
     * Compares two amounts as they read with [minorUnits] decimals (rounded half up): -1, 0 or 1.
     */
    @JvmStatic
    fun compare(a: Double, b: Double, minorUnits: Int): Int =
        BigDecimal.valueOf(a).setScale(minorUnits, RoundingMode.HALF_UP)
            .compareTo(BigDecimal.valueOf(b).setScale(minorUnits, RoundingMode.HALF_UP))
}
