/*
 * Callback that turns a selected tab position into the interactor's boolean mode flag.
 */
package com.quavenor.tournaments.impl.list.presentation.ui

import com.quavenor.tournaments.impl.list.presentation.viewmodel.TournamentListViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to a TournamentListViewModel action taking the selected mode position.
internal class TournamentsScreenFunction1Int(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Int, Any?> {

    /**
     * Only position 1 sets the mode to true. Any other value, such as 0, 2 or -1, sets it to
     * false.
     */
    override fun invoke(position: Int) {
        (receiver as TournamentListViewModel).interactor.setModeSelected(position == 1)
    }
}
