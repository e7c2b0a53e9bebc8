/*
 * Callback that the list view model's screen runs without arguments: it asks the navigator for the
 * learn-more command and posts it to the navigation events.
 */
package com.quavenor.tournaments.impl.list.presentation.ui

import com.quavenor.tournaments.impl.list.presentation.viewmodel.TournamentListViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to a TournamentListViewModel action used by the tournaments screen.
internal class TournamentsScreenFunction0(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {

    override fun invoke() {
        // The receiver must be a TournamentListViewModel, or the cast throws ClassCastException.
        val navigation = (receiver as TournamentListViewModel).navigation
        navigation.events.postValue(navigation.navigator.openLearnMore())
    }
}
