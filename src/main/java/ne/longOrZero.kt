package ne

/** This value, or 0 when null. */
fun Long?.longOrZero(): Long = this ?: 0L
