/*
 * Shows the finished-tournament popup from a TournamentIsOverState passed in the fragment's
 * arguments. navEntry parcels the state under ARG_STATE, and the lazy view model reads it back
 * once. Content then draws the name, the place and, for a win, the prize, with close and try-again
 * buttons wired to the view model's actions.
 */
package com.quavenor.tournaments.impl.is_over

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.core.ui.fragment.ComposeFragment
import com.quavenor.core.ui.fragment.HandleNavigation
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.tournaments.impl.common.di.TournamentsComponent
import dialogs.DialogHost

/**
 * The popup of a finished tournament the user took part in (TournamentsIsOverPopup,
 * TournamentsIsOverWinPopup): its name, the user's place and, for a win, the prize; close and try
 * again ([TournamentIsOverViewModel]).
 */
class TournamentIsOverFragment : ComposeFragment() {

    /**
     * Created on first use in Content through a ViewModelProvider scoped to this fragment, so the
     * state is read from the arguments only when the view model is first made; missing arguments
     * or a missing state throw.
     */
    private val viewModel by lazy {
        val state = requireArguments().getParcelable<TournamentIsOverState>(ARG_STATE)!!
        val navigation = TournamentsComponent.get(requireContext()).getTournamentsNavigator()
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = TournamentIsOverViewModel(state, navigation) as T
        })[TournamentIsOverViewModel::class.java]
    }

    @Composable
    override fun Content() {
        val vm = remember { viewModel }
        HandleNavigation(vm.navigation)
        AnimatedVisibility(visibleState = vm.transitionState) {
            DialogHost(title = stringResource(R.string.tournament_is_over)) {
                // As an expression over the sealed state, this when must cover every subclass, so
                // a new state type needs its own branch; a plain loss yields a null prize.
                val (name, position, prize) = when (val state = vm.state) {
                    is TournamentIsOver -> Triple(state.name, state.position, null)
                    is TournamentIsOverYouWin -> Triple(state.name, state.position, state.prize)
                }
                Text(name, color = Color.White, fontSize = 16.sp)
                Text(stringResource(R.string.tournament_your_place, position), color = Color.White)
                // Only a win shows the prize line.
                if (prize != null) Text(stringResource(R.string.tournament_your_prize, prize), color = Color.White)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(onClick = vm.closeAction) { Text(stringResource(R.string.tournament_close)) }
                    Button(onClick = vm.retryAction) { Text(stringResource(R.string.tournament_try_again)) }
                }
            }
        }
    }

    companion object {
        /**
         * The key that navEntry writes and the view model reads; both must agree.
         */
        private const val ARG_STATE = "state"

        fun navEntry(state: TournamentIsOverState): NavigatorEntry =
            NavigatorEntry.from(TournamentIsOverFragment::class.java, bundleOf(ARG_STATE to state))
    }
}
