package extensions

/** The number, or zero when there is none. */
fun Double?.orZero(): Double = this ?: 0.0

fun Float?.orZero(): Float = this ?: 0f

fun Int?.orZero(): Int = this ?: 0

fun Long?.orZero(): Long = this ?: 0L
