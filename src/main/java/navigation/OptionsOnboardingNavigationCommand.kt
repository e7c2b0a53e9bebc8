package navigation

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.popups_api.IPopup
import com.quavenor.popups_api.PopupHelper
import com.quavenor.popups_api.PopupManager
import javax.inject.Provider
import logging.Logger

/** Where the options tutorial goes when it ends: it closes, or closes and queues a popup. */
interface OptionsOnboardingNavigationCommand {
    fun close(): (IQFragment) -> Unit

    /** Closes the tutorial and puts [popup] in the popup queue. */
    fun showPopup(popup: IPopup): (IQFragment) -> Unit

    class Impl(private val popupManager: PopupManager) : OptionsOnboardingNavigationCommand {
        override fun close(): (IQFragment) -> Unit = { it.close() }

        override fun showPopup(popup: IPopup): (IQFragment) -> Unit = { fragment ->
            fragment.close()
            PopupHelper.show(popupManager, popup, fragment) { error ->
                Logger.warn(fragment.javaClass.simpleName, "popup not queued", error)
            }
        }
    }
}

/** The options tutorial's navigator over the popup queue that [platformDeps] gives. */
class NavigatorProvider(private val platformDeps: Provider<PopupManager>) : Provider<OptionsOnboardingNavigationCommand> {
    override fun get(): OptionsOnboardingNavigationCommand = OptionsOnboardingNavigationCommand.Impl(platformDeps.get())
}
