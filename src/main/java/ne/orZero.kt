package ne

import extensions.orZero as zeroIfNull

/** The number, or zero when there is none: [extensions.orZero]. */
fun Double?.orZero(): Double = zeroIfNull()

fun Float?.orZero(): Float = zeroIfNull()

fun Int?.orZero(): Int = zeroIfNull()

fun Long?.orZero(): Long = zeroIfNull()
