package ab0

import com.quavenor.tournaments.impl.is_over.TournamentIsOverViewModel

/**
 * The is-over popup's "try again": the tournaments list it would lead to is not in the build, so
 * it closes the popup like [CloseAction].
 */
class RetryAction(private val viewModel: TournamentIsOverViewModel, @Suppress("UNUSED_PARAMETER") id: Int) : () -> Unit {
    override fun invoke() {
        viewModel.navigation.commands.postValue(viewModel.navigation.navigator.back())
    }
}
