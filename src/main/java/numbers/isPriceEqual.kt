package numbers

import java.math.BigDecimal
import java.math.RoundingMode

/** True when both prices read the same once rounded half-up to [precision] decimals. */
fun Double.isPriceEqual(other: Double, precision: Int): Boolean = isEqualRounded(this, other, precision)

/** True when [a] and [b] are equal once rounded half-up to [precision] decimals. */
fun isEqualRounded(a: Double, b: Double, precision: Int): Boolean {
    if (a.isNaN() || b.isNaN() || a.isInfinite() || b.isInfinite()) return a == b
    val scale = precision.coerceAtLeast(0)
    return BigDecimal.valueOf(a).setScale(scale, RoundingMode.HALF_UP)
        .compareTo(BigDecimal.valueOf(b).setScale(scale, RoundingMode.HALF_UP)) == 0
}
