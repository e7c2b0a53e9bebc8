package com.quavenor.leaderboard.data.models

import com.quavenor.core.util.DefaultEnumValue
import json.JsonKey

/**
 * JsonKey strings are the wire values, so changing one breaks parsing.
 */
enum class LeaderboardInstrumentType {
    @DefaultEnumValue
    @JsonKey("all")
    ALL,

    @JsonKey("option")
    OPTION,

    @JsonKey("forex")
    FOREX,

    @JsonKey("cfd")
    CFD,

    @JsonKey("crypto")
    CRYPTO
}
