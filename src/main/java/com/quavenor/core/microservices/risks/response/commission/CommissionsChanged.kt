package com.quavenor.core.microservices.risks.response.commission

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType

/** The commission-changed event: the new commission of one asset for one user group. */
data class CommissionsChanged(
    @SerializedName("active_id") val activeId: Int = -1,
    @SerializedName("instrument_type") val instrumentType: InstrumentType = InstrumentType.UNKNOWN,
    @SerializedName("user_group_id") val userGroupId: Long = 0L,
    @SerializedName("commission") val commission: Commission = Commission()
)
