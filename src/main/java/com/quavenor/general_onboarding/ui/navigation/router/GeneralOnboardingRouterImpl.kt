/*
 * Exposes onboarding navigation as deferred actions: each method returns a function that the
 * caller later invokes with a NavHostController or an IQFragment, and nothing navigates until
 * then. The two screen transitions are stateless singleton objects, so the same instance is
 * returned on every call. The three popup openers build a new lambda on each call. That lambda
 * captures popupManager and, when run, shows its popup through PopupHelper with a callback bound
 * to the same fragment.
 */
package com.quavenor.general_onboarding.ui.navigation.router

import androidx.core.os.bundleOf
import androidx.navigation.NavHostController
import com.quavenor.R
import com.quavenor.core.ui.compose.navigation.LifecycleLiveDataObserver
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.interface_onboarding.InterfaceOnboardingSource
import com.quavenor.popups_api.GeneralOnboardingTutorialsHintPopup
import com.quavenor.popups_api.GeneralOnboardingWelcomePopup
import com.quavenor.popups_api.OptionsOnboardingWelcomePopup
import com.quavenor.popups_api.PopupHelper
import com.quavenor.popups_api.PopupManager

internal class GeneralOnboardingRouterImpl(internal val popupManager: PopupManager) : GeneralOnboardingRouter {

    /**
     * The same shared CloseAction instance is returned on every call, and it is applied to an
     * IQFragment rather than a NavHostController.
     */
    override fun close(): (IQFragment) -> Unit = CloseAction

    /**
     * Holds no state, so one instance serves every caller; the destination gets an empty bundle,
     * meaning the beginner screen receives no arguments from here.
     */
    private object OpenBeginnerScreen : Function1<NavHostController, Unit> {
        override fun invoke(controller: NavHostController) {
            controller.navigate(LifecycleLiveDataObserver(R.id.general_onboarding_beginner_screen, bundleOf()))
        }
    }

    override fun openBeginnerScreen(): (NavHostController) -> Unit {
        return OpenBeginnerScreen
    }

    /**
     * Mirrors OpenBeginnerScreen, differing only in the destination id; it also passes an empty
     * bundle.
     */
    private object OpenExperiencedScreen : Function1<NavHostController, Unit> {
        override fun invoke(controller: NavHostController) {
            controller.navigate(LifecycleLiveDataObserver(R.id.general_onboarding_experienced_screen, bundleOf()))
        }
    }

    override fun openExperiencedScreen(): (NavHostController) -> Unit {
        return OpenExperiencedScreen
    }

    /**
     * Returns a shared BackAction, which operates on the NavHostController, unlike close, which
     * takes a fragment.
     */
    override fun back(): (NavHostController) -> Unit {
        return BackAction
    }

    /**
     * Unlike the screen transitions, this builds a new action on each call so it can carry the
     * source, the quick-introduction flag and this router.
     */
    override fun startInterfaceTour(
        source: InterfaceOnboardingSource,
        needQuickIntroduction: Boolean
    ): (IQFragment) -> Unit {
        return StartInterfaceTourAction(
            needQuickIntroduction = needQuickIntroduction,
            source = source,
            router = this
        )
    }

    override fun openGeneralOnboardingWelcome(): (IQFragment) -> Unit {
        // The popup is shown only when the returned lambda runs. The fragment passed to it is both
        // the popup host and the callback's target.
        return { iqFragment ->
            PopupHelper.show(
                popupManager,
                GeneralOnboardingWelcomePopup,
                iqFragment,
                OpenGeneralOnboardingWelcomeCallback(iqFragment)
            )
        }
    }

    /**
     * Passes this router into the action, giving it access to the router's other methods and its
     * popupManager.
     */
    override fun openOptionsOnboarding(needQuickIntroduction: Boolean): (IQFragment) -> Unit =
        OpenOptionsOnboardingAction(needQuickIntroduction = needQuickIntroduction, router = this)

    override fun openOptionsOnboardingWelcome(): (IQFragment) -> Unit {
        return { iqFragment ->
            PopupHelper.show(
                popupManager,
                OptionsOnboardingWelcomePopup,
                iqFragment,
                OpenOptionsOnboardingWelcomeCallback(iqFragment)
            )
        }
    }

    override fun openTutorialsHintPopup(): (IQFragment) -> Unit {
        return { iqFragment ->
            PopupHelper.show(
                popupManager,
                GeneralOnboardingTutorialsHintPopup,
                iqFragment,
                OpenTutorialsHintPopupCallback(iqFragment)
            )
        }
    }

}
