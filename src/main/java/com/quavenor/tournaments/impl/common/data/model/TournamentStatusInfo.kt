package com.quavenor.tournaments.impl.common.data.model

import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import com.google.gson.annotations.SerializedName

/** A tournament's new status ("tournament-status-changed"). */
data class TournamentStatusInfo(
    @SerializedName("id")
    override val id: Long = -1,
    @SerializedName("status")
    val status: TournamentStatus? = null,
) : Identifiable<Long>
