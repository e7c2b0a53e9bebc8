/*
 * Turns options-onboarding popups into navigator entries and queues them on the popup view model
 * got from the fragment's activity, without queuing the same popup twice. showPopup picks the
 * target screen by popup type, puts the popup in a bundle under POPUP_KEY, and enqueues a callback
 * under the popup's id and priority. The other methods return fragment actions that close, show a
 * popup, or show and then close.
 */
package com.quavenor.options_onboarding.ui.navigation

import android.os.Bundle

import com.quavenor.core.ext.requireFragmentActivity
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.options_onboarding.ui.trade.OptionsOnboardingTradeFragment
import com.quavenor.popup.HorPopupViewModel
import com.quavenor.popups.IPopup
import com.quavenor.popups.OptionsOnboardingTradePopup
import com.quavenor.popups.OptionsOnboardingWelcomePopup

import di.DialogRouter

import optionswelcome.OptionsOnboardingWelcomeDialog

import routing.PopupCallback

class OptionsOnboardingRouter(val dialogRouter: DialogRouter) {

    fun showPopup(popup: IPopup, fragment: IQFragment) {
        val model = HorPopupViewModel.getInstance(requireFragmentActivity(fragment))
        val navigationEntry: NavigatorEntry
        // The welcome popup opens the welcome dialog and the trade popup opens the trade fragment;
        // both entries use the class name as tag and the same last argument.
        if (popup is OptionsOnboardingWelcomePopup) {
            val bundle = Bundle()
            bundle.putParcelable("POPUP_KEY", popup)
            navigationEntry = NavigatorEntry(OptionsOnboardingWelcomeDialog::class.java.name, OptionsOnboardingWelcomeDialog::class.java, bundle, 2040)
        } else if (popup is OptionsOnboardingTradePopup) {
            val bundle = Bundle()
            bundle.putParcelable("POPUP_KEY", popup)
            navigationEntry = NavigatorEntry(OptionsOnboardingTradeFragment::class.java.name, OptionsOnboardingTradeFragment::class.java, bundle, 2040)
        } else {
            // Any other popup type is ignored and nothing is queued.
            return
        }
        // The callback holds this router, the fragment and the entry, but the queue key is the
        // popup id, not the entry tag.
        val popupCallback = PopupCallback(this, fragment, navigationEntry, 5)
        // A popup that is already queued is not queued twice
        if (!model.isQueued(popup.id)) {
            model.enqueueWithPriority(popup.id, popup.priority, popupCallback)
        }
    }

    /**
     * Returns the one shared close action instead of building a new lambda on each call.
     */
    fun close(): (IQFragment) -> Unit {
        return OptionsOnboardingRouterClose
    }

    fun pushPopup(popup: IPopup): (IQFragment) -> Unit {
        return { f ->
            showPopup(popup, f)
        }
    }

    fun pushPopupAndCloseCurrent(popup: IPopup): (IQFragment) -> Unit {
        return { f ->
            showPopup(popup, f)
            // The popup is queued first, so requireFragmentActivity runs while the current
            // fragment is still open.
            f.close()
        }
    }
}
