/*
 * Maps the server's prize-kind strings to enum constants, with UNKNOWN marked as the fallback
 * default.
 */
package com.quavenor.tournaments.impl.common.data.model

import com.quavenor.core.util.DefaultEnumValue
import com.google.gson.annotations.SerializedName

enum class TournamentPrizeType {
    @DefaultEnumValue
    UNKNOWN,

    @SerializedName("prizes")
    PRIZES,

    @SerializedName("tickets")
    TICKETS
}
