/*
 * Keeps a "welcome_shown" flag in the "tournaments" Prefs. shouldShow reads the flag, and
 * showWelcome sets it before returning the navigation action, so the flag is set even if that
 * action never runs.
 */
package j60

import com.quavenor.core.data.prefs.Prefs
import com.quavenor.core.ui.fragment.IQFragment
import k60.TournamentsNavigation

/** The tournaments' welcome: shown once on this device, then remembered as shown. */
class TournamentWelcomeUseCase(
    private val navigation: TournamentsNavigation,
    private val prefs: () -> Prefs = { Prefs.get(PREFS) },
) {
    fun shouldShow(): Boolean = !prefs().getBoolean(KEY_SHOWN, false)

    fun showWelcome(): (IQFragment) -> Unit {
        prefs().putBoolean(KEY_SHOWN, true)
        return navigation.showWelcome()
    }

    companion object {
        const val PREFS = "tournaments"
        const val KEY_SHOWN = "welcome_shown"
    }
}
