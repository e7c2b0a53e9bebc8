package numbers

/** The value, or 0.0 when there is none. */
fun Double?.orZero(): Double = this ?: 0.0
