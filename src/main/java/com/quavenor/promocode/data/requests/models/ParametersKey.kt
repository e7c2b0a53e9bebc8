package com.quavenor.promocode.data.requests.models

import h6.JsonName

/** The key of a [PromocodeParameter]. */
enum class ParametersKey {
    UNKNOWN,
    @JsonName("min_deposit") MIN_DEPOSIT,
    @JsonName("value") VALUE,
    @JsonName("seconds") SECONDS,
    @JsonName("time") TIME,
    @JsonName("end") END,
}
