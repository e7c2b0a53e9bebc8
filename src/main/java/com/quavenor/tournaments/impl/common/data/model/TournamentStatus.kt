package com.quavenor.tournaments.impl.common.data.model

import h6.b_2

/** Where a tournament stands; [serverValue] is how requests and replies name it. */
enum class TournamentStatus(val serverValue: String) {
    @b_2("open") OPEN("open"),
    @b_2("in_progress") IN_PROGRESS("in_progress"),
    @b_2("finished") FINISHED("finished"),
}
