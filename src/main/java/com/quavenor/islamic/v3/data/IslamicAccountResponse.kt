package com.quavenor.islamic.v3.data

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.util.ApiResponse

/**
 * Both the GET and the PUT on the account endpoint return this shape.
 */
@ApiResponse
data class IslamicAccountResponse(
    @h6.b_2("active") val active: Boolean,
    @h6.b_2("instrument_type_whitelist") val instrumentTypeWhitelist: Set<InstrumentType>
)
