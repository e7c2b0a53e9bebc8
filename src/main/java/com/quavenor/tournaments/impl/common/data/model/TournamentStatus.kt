package com.quavenor.tournaments.impl.common.data.model

import com.google.gson.annotations.SerializedName

/** Where a tournament stands; [serverValue] is how requests and replies name it. */
enum class TournamentStatus(val serverValue: String) {
    @SerializedName("open") OPEN("open"),
    @SerializedName("in_progress") IN_PROGRESS("in_progress"),
    @SerializedName("finished") FINISHED("finished"),
}
