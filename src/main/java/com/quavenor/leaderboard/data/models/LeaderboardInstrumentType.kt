package com.quavenor.leaderboard.data.models

import com.quavenor.core.util.DefaultEnumValue
import com.google.gson.annotations.SerializedName

/**
 * SerializedName strings are the wire values, so changing one breaks parsing.
 */
enum class LeaderboardInstrumentType {
    @DefaultEnumValue
    @SerializedName("all")
    ALL,

    @SerializedName("option")
    OPTION,

    @SerializedName("forex")
    FOREX,

    @SerializedName("cfd")
    CFD,

    @SerializedName("crypto")
    CRYPTO
}
