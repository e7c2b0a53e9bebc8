package com.quavenor.core.microservices.fininfo.response

import androidx.annotation.Keep
import h6.b_2

@Keep
data class ConditionsLeverages(
    @b_2("default")
    val default: Int,
    @b_2("values")
    val values: List<Int>,
) {
    val size = values.size
    /**
     * Evaluated on each access. For values [10, 50, 100] it gives 100, and for an empty list it
     * gives default.
     */
    val max get() = values.maxOrNull() ?: default
}
