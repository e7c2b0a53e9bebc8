package com.quavenor.tournaments.impl.common.data.model

import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import h6.b_2

/**
 * position is -1 when the JSON omits it.
 */
class TournamentPosition(
    @b_2("id")
    override val id: Long = -1,
    @b_2("position")
    val position: Int = -1
) : Identifiable<Long> {

    /**
     * Two positions are equal only when both id and position match.
     */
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
