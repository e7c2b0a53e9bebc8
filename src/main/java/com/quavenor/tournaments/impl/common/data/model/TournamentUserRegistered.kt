package com.quavenor.tournaments.impl.common.data.model

import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import h6.b_2

/** The user joined a tournament ("user-registered-in-tournament"). */
data class TournamentUserRegistered(
    @b_2("id")
    override val id: Long = -1,
    @b_2("user_id")
    val userId: Long = -1,
) : Identifiable<Long>
