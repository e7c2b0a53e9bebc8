/*
 * Holds the feature's markup value, which Gson reads from the JSON key "markup".
 */
package com.quavenor.multi_balance.common.data.feature

import com.google.gson.annotations.SerializedName

internal data class MultiBalanceFeatureParams(
    @SerializedName("markup") val markup: Double
)
