package islamicnavigation

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.popups_api.IslamicActivatePopup
import com.quavenor.popups_api.IslamicMenuTooltipPopup
import com.quavenor.popups_api.IPopup
import com.quavenor.popups_api.IslamicWelcomePopup
import com.quavenor.popups_api.PopupManager
import intents.IntentLauncher

/**
 * The Islamic popups' navigations. Each closes the popup's screen (its own back-stack entry, or
 * the fragment itself); the follow-up popups go through the app's popup queue.
 */
class IslamicNavigator(private val popups: PopupManager) {

    fun close(): (IQFragment) -> Unit = { fragment -> closeScreen(fragment) }

    /** Closes the welcome popup and queues the menu tooltip that points at the menu's Islamic item. */
    fun closeAndShowMenuTooltip(): (IQFragment) -> Unit = { fragment ->
        closeScreen(fragment)
        popups.pushPopup(IslamicMenuTooltipPopup).onErrorComplete().subscribe()
    }

    /** Closes the welcome popup and queues the activation popup, whose back leads to the welcome again. */
    fun openActivation(): (IQFragment) -> Unit = { fragment ->
        closeScreen(fragment)
        popups.pushPopup(IslamicActivatePopup(IslamicWelcomePopup(triggeredByClick = true, showOnlyIfFirst = false)))
            .onErrorComplete().subscribe()
    }

    /** Closes the popup's screen and queues [popup] (the activation's back to its parent, its result). */
    fun closeAndShow(popup: IPopup): (IQFragment) -> Unit = { fragment ->
        closeScreen(fragment)
        popups.pushPopup(popup).onErrorComplete().subscribe()
    }

    /** Opens [url] in the browser (the terms); the popup stays. */
    fun openLink(url: String): (IQFragment) -> Unit = { fragment ->
        IntentLauncher.openLink(fragment.requireContext(), 0, url)
    }

    /** Queues [popup] in the app's popup queue; the current screen stays. */
    fun showPopup(popup: IPopup): (IQFragment) -> Unit = { _ ->
        popups.pushPopup(popup).onErrorComplete().subscribe()
    }

    private fun closeScreen(fragment: IQFragment) {
        if (!fragment.popParentBackStack()) {
            fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }
}
