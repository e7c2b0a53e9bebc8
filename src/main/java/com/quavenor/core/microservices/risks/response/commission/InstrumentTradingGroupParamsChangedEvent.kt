package com.quavenor.core.microservices.risks.response.commission

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType

/** The trading-group-params-changed event: new commissions of a user group for an instrument type. */
data class InstrumentTradingGroupParamsChangedEvent(
    @SerializedName("instrument_type") val instrumentType: InstrumentType = InstrumentType.UNKNOWN,
    @SerializedName("user_group_id") val userGroupId: Long = 0L,
    @SerializedName("items") val items: List<Commission> = emptyList()
)
