package com.quavenor.tournaments.impl.common.data.model

import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import com.google.gson.annotations.SerializedName

/** The user joined a tournament ("user-registered-in-tournament"). */
data class TournamentUserRegistered(
    @SerializedName("id")
    override val id: Long = -1,
    @SerializedName("user_id")
    val userId: Long = -1,
) : Identifiable<Long>
