package ab0

import com.quavenor.tournaments.impl.is_over.TournamentIsOverViewModel

/** The is-over popup's close: closes its screen. */
class CloseAction(private val viewModel: TournamentIsOverViewModel, @Suppress("UNUSED_PARAMETER") id: Int) : () -> Unit {
    override fun invoke() {
        viewModel.navigation.commands.postValue(viewModel.navigation.navigator.close())
    }
}
