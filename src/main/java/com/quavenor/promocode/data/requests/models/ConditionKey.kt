package com.quavenor.promocode.data.requests.models

import com.google.gson.annotations.SerializedName

/** The key of a [PromocodeCondition]. */
enum class ConditionKey {
    UNKNOWN,
    @SerializedName("deposit_complete") DEPOSIT_COMPLETE,
    @SerializedName("ttl") TTL,
}
