package com.quavenor.tournaments.impl.details.screen.root.model

import androidx.compose.runtime.Immutable
import com.quavenor.core.LazyString

/** The details' timer: what it counts to ([title]: starts in, ends in, finished) and the time left ([value]). */
@Immutable
internal data class TournamentDetailsTime(
    val title: LazyString,
    val value: String,
) {
    companion object {
        val DEFAULT = TournamentDetailsTime(LazyString.Empty, "")
    }
}
