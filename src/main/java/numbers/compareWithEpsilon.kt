package numbers

import kotlin.math.abs

/** 0 when [a] and [b] are within [epsilon] of each other, otherwise the sign of a − b. */
fun compareWithEpsilon(a: Double, b: Double, epsilon: Double): Int = when {
    abs(a - b) <= epsilon -> 0
    a < b -> -1
    else -> 1
}
