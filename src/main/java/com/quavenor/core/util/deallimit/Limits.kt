/*
 * Holds a lower and an upper Bound for a value and clamps or checks values against them, comparing
 * through ClassNames.compare at minorUnits precision. withUpperLimit only ever tightens the upper
 * bound and records its LimitSource.
 */
package com.quavenor.core.util.deallimit

import bounds.Bound
import java.math.BigDecimal
import numbers.ClassNames

data class Limits(
    val lower: Bound,
    val upper: Bound,

    val minorUnits: Int
) {
    /**
     * Upper is checked first, so if lower exceeds upper, an out-of-range value comes back as
     * upper.
     */
    fun coerce(value: Double): Double = when {
        isAboveUpper(value) -> upper.value
        isBelowLower(value) -> lower.value
        else                -> value
    }

    fun isOutOfBounds(value: Double): Boolean =
        isBelowLower(value) || isAboveUpper(value)

    fun isOutOfBounds(value: BigDecimal): Boolean =
        isOutOfBounds(value.toDouble())

    fun isAboveUpper(value: Double) =
        ClassNames.compare(value, upper.value, minorUnits) > 0

    fun isBelowLower(value: Double) =
        ClassNames.compare(value, lower.value, minorUnits) < 0

    /**
     * With upper 100.0, value 80.0 returns a copy with upper 80.0 from source, while value 120.0
     * returns this unchanged.
     */
    fun withUpperLimit(value: Double, source: LimitSource): Limits {
        val newUpperValue = minOf(this.upper.value, value)
        return if (this.upper.value != newUpperValue) {
            copy(upper = Bound(newUpperValue, source))
        } else {
            this
        }
    }

    companion object {
        /**
         * Spans 0.0 to Double.MAX_VALUE with 2 minor units, so only negative values fall outside
         * it.
         */
        val NO_LIMITS = Limits(
            lower = Bound(
                value = 0.0,
                source = LimitSource.RESTRICTION
            ),
            upper = Bound(
                value = Double.MAX_VALUE,
                source = LimitSource.RESTRICTION
            ),
            minorUnits = 2
        )
    }
}
