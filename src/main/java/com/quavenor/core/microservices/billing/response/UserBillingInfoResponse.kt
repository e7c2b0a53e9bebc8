package com.quavenor.core.microservices.billing.response

import json.JsonName

/** Whether the user's billing details (name, address) are on file, and the details themselves. */
data class UserBillingInfoResponse(
    @JsonName("exists")
    val exists: Boolean = false,
    @JsonName("first_name")
    val firstName: String? = null,
    @JsonName("last_name")
    val lastName: String? = null,
    @JsonName("country_id")
    val countryId: Long? = null,
    @JsonName("city")
    val city: String? = null,
    @JsonName("address")
    val address: String? = null,
    @JsonName("zip")
    val zip: String? = null
)
