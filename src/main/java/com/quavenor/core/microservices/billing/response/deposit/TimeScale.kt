/*
 * Gson maps the lowercase unit strings of a processing time to these constants by SerializedName.
 */
package com.quavenor.core.microservices.billing.response.deposit

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

/** Unit of a processing time. */
enum class TimeScale {
    @SerializedName("instant") INSTANT,
    @SerializedName("minutes") MINUTES,
    @SerializedName("hours") HOURS,
    @SerializedName("days") DAYS,

    /**
     * UNKNOWN is also ProcessingTime's default unit.
     */
    @DefaultEnumValue
    UNKNOWN
}
