/*
 * Holds the percent value read from feature params JSON; it may be null.
 */
package com.quavenor.welcome.combine

import com.google.gson.annotations.SerializedName

internal data class RiskWarningParams(
    @field:SerializedName("percent")
    val percent: String?
)
