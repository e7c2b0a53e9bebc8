/*
 * Holds an asset's leverage options and default value.
 */
package com.quavenor.core.microservices.fininfo.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ConditionsLeverages(
    @SerializedName("default")
    val default: Int,
    @SerializedName("values")
    val values: List<Int>,
) {
    val size = values.size
    /**
     * Falls back to default when values is empty, so [] with default 100 gives 100.
     */
    val max get() = values.maxOrNull() ?: default
}
