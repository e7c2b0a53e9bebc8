package com.quavenor.tournaments.impl.common.data.model

import com.quavenor.core.util.DefaultEnumValue
import h6.b_2

enum class TournamentPrizeType {
    /**
     * UNKNOWN has no serialized name, unlike PRIZES and TICKETS.
     */
    @DefaultEnumValue
    UNKNOWN,

    @b_2("prizes")
    PRIZES,

    @b_2("tickets")
    TICKETS
}
