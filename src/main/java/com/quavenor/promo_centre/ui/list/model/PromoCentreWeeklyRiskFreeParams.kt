package com.quavenor.promo_centre.ui.list.model

import json.JsonField

/**
 * Read from the "turnover_usd" JSON field; the amount is in USD.
 */
data class PromoCentreWeeklyRiskFreeParams(
    @field:JsonField("turnover_usd")
    val turnoverUsd: Double
)
