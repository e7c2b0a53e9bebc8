/*
 * Builds deferred fragment actions for the right panel: screens open through the navigator, and
 * popups go to the popup queue.
 */
package rightpanelui

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.navigation.ScreenNavigator
import com.quavenor.popups_api.IPopup
import com.quavenor.popups_api.PopupManager

/** The right panel's navigations: screens through [navigator], popups through [popups]. */
class NavigationFactory(
    private val navigator: ScreenNavigator,
    private val popups: PopupManager
) : NavigationCommand {

    override fun open(entry: NavigatorEntry): (IQFragment) -> Unit = { fragment -> navigator.open(fragment, entry, null) }

    /**
     * The fragment goes unused; onErrorComplete turns a failed push into quiet completion, so no
     * error reaches the handler-less subscribe.
     */
    override fun showPopup(popup: IPopup): (IQFragment) -> Unit = { _ ->
        popups.pushPopup(popup).onErrorComplete().subscribe()
    }
}
