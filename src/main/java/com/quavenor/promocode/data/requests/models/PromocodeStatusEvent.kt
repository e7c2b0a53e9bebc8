package com.quavenor.promocode.data.requests.models

import h6.JsonName

/** promo-code-status-changed: which code (and use of it) changed to which status. */
data class PromocodeStatusEvent(
    @field:JsonName("id")
    val id: Long = -1L,
    @field:JsonName("usage_id")
    val usageId: Long? = null,
    @field:JsonName("status")
    val status: PromocodeStatus = PromocodeStatus.UNKNOWN
)
