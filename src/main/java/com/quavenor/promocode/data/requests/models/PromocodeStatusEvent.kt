package com.quavenor.promocode.data.requests.models

import com.google.gson.annotations.SerializedName

/** promo-code-status-changed: which code (and use of it) changed to which status. */
data class PromocodeStatusEvent(
    @field:SerializedName("id")
    val id: Long = -1L,
    @field:SerializedName("usage_id")
    val usageId: Long? = null,
    @field:SerializedName("status")
    val status: PromocodeStatus = PromocodeStatus.UNKNOWN
)
