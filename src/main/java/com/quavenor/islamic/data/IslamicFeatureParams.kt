/*
 * Read from the feature's params JSON, where "terms-link" holds the terms page address.
 */
package com.quavenor.islamic.data

import com.google.gson.annotations.SerializedName

data class IslamicFeatureParams(
    @SerializedName("terms-link")
    val termsLink: String
)
