package com.quavenor.core.microservices.portfolio.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

/** Direction of the positions of an asset in a portfolio tick: long (buy) or short (sell). */
enum class Dir {
    @SerializedName("long") LONG,
    @SerializedName("short") SHORT,

    @DefaultEnumValue
    UNKNOWN
}
