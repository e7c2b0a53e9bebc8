package com.quavenor.promocode.data.requests.models

import h6.JsonName

/** The key of a [PromocodeCondition]. */
enum class ConditionKey {
    UNKNOWN,
    @JsonName("deposit_complete") DEPOSIT_COMPLETE,
    @JsonName("ttl") TTL,
}
