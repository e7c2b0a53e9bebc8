package math

import kotlin.math.abs

/** True when the two values differ by no more than [epsilon]; a null [other] is never equal. */
fun Double.eq(other: Double?, epsilon: Double): Boolean = other != null && abs(this - other) <= epsilon
