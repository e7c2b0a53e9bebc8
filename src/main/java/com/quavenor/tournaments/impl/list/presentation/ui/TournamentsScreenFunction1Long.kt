/*
 * Callback that takes a tournament id, records it as the selected tournament, then posts a command
 * that opens registration for that same id.
 */
package com.quavenor.tournaments.impl.list.presentation.ui

import com.quavenor.tournaments.impl.list.presentation.viewmodel.TournamentListViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to a TournamentListViewModel action taking a tournament id.
internal class TournamentsScreenFunction1Long(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Long, Any?> {

    override fun invoke(tournamentId: Long) {
        val viewModel = receiver as TournamentListViewModel
        // The selection is stored first, so the interactor already holds the id by the time the
        // registration command is posted.
        viewModel.interactor.selectTournament(tournamentId)
        val navigation = viewModel.navigation
        navigation.events.postValue(navigation.navigator.openRegistration(tournamentId))
    }
}
