package com.quavenor.core.microservices.tradersmood.response

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.util.ApiResponse

import h6.b_2

/**
 * Defaults let a partial response still build: a missing asset gives -1 and a missing value gives
 * 0.5.
 */
@ApiResponse
data class TradersMood(
    @b_2("instrument")
    val instrumentType: InstrumentType = InstrumentType.UNKNOWN,

    @b_2("asset_id")
    val activeId: Int = -1,

    @b_2("value")
    val value: Float = 0.5f
)
