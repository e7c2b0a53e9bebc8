package ne

import numbers.orZero as zeroIfNull

/** The value, or 0.0 when there is none ([numbers.orZero]). */
fun Double?.orZero(): Double = zeroIfNull()
