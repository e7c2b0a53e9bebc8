package com.quavenor.promocode.data.requests.models

import h6.JsonName

/** The key of a [PromocodeRecalls]. */
enum class RecallsKey {
    UNKNOWN,
    @JsonName("duration") DURATION,
}
