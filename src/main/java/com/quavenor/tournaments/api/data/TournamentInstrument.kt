/*
 * Lists the tournament instrument kinds, each mapped by Gson to and from its hyphenated JSON
 * string.
 */
package com.quavenor.tournaments.api.data

import com.google.gson.annotations.SerializedName

enum class TournamentInstrument {

    @SerializedName("binary-options")
    BINARY,

    @SerializedName("digital-options")
    DIGITAL,

    @SerializedName("blitz-options")
    BLITZ
}
