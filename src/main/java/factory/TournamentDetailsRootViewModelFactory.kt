package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.tournaments.impl.common.di.TournamentsViewModelFactory

/** The details page's view model for [tournamentId], from the component's view-model factory ([router]). */
class TournamentDetailsRootViewModelFactory(
    private val router: TournamentsViewModelFactory,
    private val tournamentId: Long,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = router.root(tournamentId) as T
}
