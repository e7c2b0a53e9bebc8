/*
 * Holds the turnover figure that Gson reads from the JSON key turnover_usd.
 */
package com.quavenor.promo_centre.ui.list.model

import com.google.gson.annotations.SerializedName

data class PromoCentreWeeklyRiskFreeParams(
    @field:SerializedName("turnover_usd")
    val turnoverUsd: Double
)
