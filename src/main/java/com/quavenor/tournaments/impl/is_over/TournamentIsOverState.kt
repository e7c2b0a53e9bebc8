package com.quavenor.tournaments.impl.is_over

import android.os.Parcelable

/** What the tournament-is-over popup shows: [TournamentIsOver] or [TournamentIsOverYouWin]. */
sealed class TournamentIsOverState : Parcelable
