package ne

/** This value, or 0.0 when null. */
fun Double?.doubleOrZero(): Double = this ?: 0.0
