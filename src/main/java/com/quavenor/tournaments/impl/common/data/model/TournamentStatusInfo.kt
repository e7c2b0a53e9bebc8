package com.quavenor.tournaments.impl.common.data.model

import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import h6.b_2

/** A tournament's new status ("tournament-status-changed"). */
data class TournamentStatusInfo(
    @b_2("id")
    override val id: Long = -1,
    @b_2("status")
    val status: TournamentStatus? = null,
) : Identifiable<Long>
