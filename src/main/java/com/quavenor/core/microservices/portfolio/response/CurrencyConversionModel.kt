/*
 * Lists the conversion modes read from JSON by name, with UNKNOWN marked as the default constant.
 */
package com.quavenor.core.microservices.portfolio.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

@Keep
enum class CurrencyConversionModel {
    @SerializedName("PARTIAL")
    PARTIAL,
    @SerializedName("EXPLICIT")
    EXPLICIT,
    @DefaultEnumValue
    UNKNOWN
}
