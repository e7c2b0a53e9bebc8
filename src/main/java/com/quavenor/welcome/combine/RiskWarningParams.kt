package com.quavenor.welcome.combine

import h6.b_2

/**
 * Parameters of the risk-warning feature; percent is text and may be null.
 */
internal data class RiskWarningParams(
    @field:b_2("percent")
    val percent: String?
)
