package extensions

import java.math.BigDecimal

/** True when both are missing or both hold the same number (whatever their scale). */
fun isSame(a: BigDecimal?, b: BigDecimal?): Boolean =
    if (a == null || b == null) a == b else a.compareTo(b) == 0

/** True when either is true. */
fun any(a: Boolean, b: Boolean): Boolean = a || b
