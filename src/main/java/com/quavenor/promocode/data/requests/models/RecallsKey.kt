package com.quavenor.promocode.data.requests.models

import com.google.gson.annotations.SerializedName

/** The key of a [PromocodeRecalls]. */
enum class RecallsKey {
    UNKNOWN,
    @SerializedName("duration") DURATION,
}
