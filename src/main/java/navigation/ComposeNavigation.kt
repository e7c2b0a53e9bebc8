package navigation

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import tournamentnavigation.TournamentsComposeNavigator

/**
 * A Compose screen's navigations inside its nav host: [navigator] builds them
 * (`navigator.showPrizePool()`), each one posted to [commands] is applied once to the nav host's
 * controller that collects this flow (HandleComposeNavigation).
 */
class ComposeNavigation(val navigator: TournamentsComposeNavigator = TournamentsComposeNavigator) : Flow<(NavHostController) -> Unit> {

    private val flow = MutableSharedFlow<(NavHostController) -> Unit>(extraBufferCapacity = 16)

    /** The navigator under the name other callers use. */
    val navigations: TournamentsComposeNavigator get() = navigator

    val commands = Commands()

    inner class Commands {
        fun postValue(command: (NavHostController) -> Unit) {
            flow.tryEmit(command)
        }
    }

    override suspend fun collect(collector: FlowCollector<(NavHostController) -> Unit>) {
        flow.collect(collector)
    }
}
