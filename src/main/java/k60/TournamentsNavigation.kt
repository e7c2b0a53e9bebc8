package k60

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.popups_api.PopupManager
import com.quavenor.popups_api.TournamentsIsOverPopup
import com.quavenor.popups_api.TournamentsIsOverWinPopup
import com.quavenor.popups_api.TournamentsWelcomePopup

/** The trade room's tournament popups: each navigation queues its popup in the app's popup queue. */
class TournamentsNavigation(private val popups: PopupManager) {

    /** A finished tournament the user took part in: the win popup when [prize] is known, else the place popup. */
    fun showIsOver(name: String, position: String, prize: String?): (IQFragment) -> Unit = { _ ->
        popups.pushPopup(if (prize != null) TournamentsIsOverWinPopup(name, position, prize) else TournamentsIsOverPopup(name, position))
            .onErrorComplete().subscribe()
    }

    fun showWelcome(): (IQFragment) -> Unit = { _ -> popups.pushPopup(TournamentsWelcomePopup).onErrorComplete().subscribe() }
}
