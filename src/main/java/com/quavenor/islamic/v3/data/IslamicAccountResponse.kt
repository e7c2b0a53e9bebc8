/*
 * Models the server's Islamic account reply, read by Gson: whether the account is active and its
 * whitelisted instrument types.
 */
package com.quavenor.islamic.v3.data

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.util.ApiResponse

@ApiResponse
data class IslamicAccountResponse(
    @SerializedName("active") val active: Boolean,
    @SerializedName("instrument_type_whitelist") val instrumentTypeWhitelist: Set<InstrumentType>
)
