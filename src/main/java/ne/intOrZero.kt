package ne

/** This value, or 0 when null. */
fun Int?.intOrZero(): Int = this ?: 0
