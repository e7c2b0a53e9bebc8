/*
 * Pairs an Identifiable id with a position, both defaulting to -1 when Gson finds no value.
 * Equality and hashing use both fields, so the same id at a different position counts as a
 * different value.
 */
package com.quavenor.tournaments.impl.common.data.model

import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import com.google.gson.annotations.SerializedName

class TournamentPosition(
    @SerializedName("id")
    override val id: Long = -1,
    @SerializedName("position")
    val position: Int = -1
) : Identifiable<Long> {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TournamentPosition) return false

        if (id != other.id) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + position.hashCode()
        return result
    }

    override fun toString(): String {
        return "TournamentPosition(id=$id, position=$position)"
    }

}
