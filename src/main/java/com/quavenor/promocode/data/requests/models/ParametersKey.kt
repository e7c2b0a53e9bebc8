/*
 * Gson maps each annotated name to its constant. A name not listed here gives null from Gson's
 * enum adapter, not UNKNOWN.
 */
package com.quavenor.promocode.data.requests.models

import com.google.gson.annotations.SerializedName

/** The key of a [PromocodeParameter]. */
enum class ParametersKey {
    UNKNOWN,
    @SerializedName("min_deposit") MIN_DEPOSIT,
    @SerializedName("value") VALUE,
    @SerializedName("seconds") SECONDS,
    @SerializedName("time") TIME,
    @SerializedName("end") END,
}
