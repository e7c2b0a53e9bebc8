package com.quavenor.core.microservices.quotes.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

/**
 * Trading phase of an asset as its quotes report it: the normal session, the opening or closing
 * auction, a pause, or closed.
 */
enum class AssetPhase {
    @SerializedName("T") TRADING,
    @SerializedName("I") OPENING_AUCTION,
    @SerializedName("C") CLOSING_AUCTION,
    @SerializedName("P") PAUSE,
    @SerializedName("A") CLOSED,

    @DefaultEnumValue
    UNKNOWN
}
