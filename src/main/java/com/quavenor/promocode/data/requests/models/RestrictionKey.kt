package com.quavenor.promocode.data.requests.models

import com.google.gson.annotations.SerializedName

/** The key of a [PromocodeRestriction]; EOL carries the end of the code's validity. */
enum class RestrictionKey {
    UNKNOWN,
    @SerializedName("eol") EOL,
}
