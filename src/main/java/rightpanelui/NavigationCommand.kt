package rightpanelui

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.popups_api.IPopup

/** The navigations the right panel makes; each is run on the panel's fragment. */
interface NavigationCommand {

    /** Opens [entry] over the trade room. */
    fun open(entry: NavigatorEntry): (IQFragment) -> Unit

    /** Queues [popup] in the app's popup queue. */
    fun showPopup(popup: IPopup): (IQFragment) -> Unit
}
