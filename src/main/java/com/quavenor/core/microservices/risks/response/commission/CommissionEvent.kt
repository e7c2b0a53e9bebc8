package com.quavenor.core.microservices.risks.response.commission

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType

/** The user-trading-params-changed event: the user's new commission on one asset. */
data class CommissionEvent(
    @SerializedName("instrument_type") val instrumentType: InstrumentType = InstrumentType.UNKNOWN,
    @SerializedName("user_id") val userId: Long = 0L,
    @SerializedName("commission") val commission: Commission = Commission()
)
