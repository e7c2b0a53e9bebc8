package com.quavenor.promocode.data.requests.models

import h6.JsonName

/** The key of a [PromocodeRestriction]; EOL carries the end of the code's validity. */
enum class RestrictionKey {
    UNKNOWN,
    @JsonName("eol") EOL,
}
