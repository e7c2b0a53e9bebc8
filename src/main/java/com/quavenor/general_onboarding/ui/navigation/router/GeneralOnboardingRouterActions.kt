package com.quavenor.general_onboarding.ui.navigation.router

import androidx.navigation.NavHostController
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.interface_onboarding.InterfaceOnboardingSource
import com.quavenor.popups_api.InterfaceOnboardingTradePopup
import com.quavenor.popups_api.OptionsOnboardingTradePopup
import com.quavenor.popups_api.PopupHelper

import logging.Logger

/** Closes the screen it runs on. */
internal object CloseAction : (IQFragment) -> Unit {
    override fun invoke(fragment: IQFragment) = fragment.close()
}

/** Goes back one page in the screen's own navigation. */
internal object BackAction : (NavHostController) -> Unit {
    override fun invoke(controller: NavHostController) {
        controller.popBackStack()
    }
}

/** Closes the screen and queues the interface tour from [source]. */
internal class StartInterfaceTourAction(
    private val needQuickIntroduction: Boolean,
    private val source: InterfaceOnboardingSource,
    private val router: GeneralOnboardingRouterImpl,
) : (IQFragment) -> Unit {
    override fun invoke(fragment: IQFragment) {
        router.close()(fragment)
        PopupHelper.show(router.popupManager, InterfaceOnboardingTradePopup(source, needQuickIntroduction), fragment, PopupErrorCallback(fragment))
    }
}

/** Closes the screen and queues the options trading tutorial for a beginner. */
internal class OpenOptionsOnboardingAction(
    private val needQuickIntroduction: Boolean,
    private val router: GeneralOnboardingRouterImpl,
) : (IQFragment) -> Unit {
    override fun invoke(fragment: IQFragment) {
        router.close()(fragment)
        PopupHelper.show(router.popupManager, OptionsOnboardingTradePopup(InterfaceOnboardingSource.BEGINNER, needQuickIntroduction), fragment, PopupErrorCallback(fragment))
    }
}

/** Logs a popup the queue refused, with the screen that asked for it. */
internal open class PopupErrorCallback(private val fragment: IQFragment) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.warn(fragment.javaClass.simpleName, "popup not queued", error)
    }
}

internal class OpenGeneralOnboardingWelcomeCallback(fragment: IQFragment) : PopupErrorCallback(fragment)
internal class OpenOptionsOnboardingWelcomeCallback(fragment: IQFragment) : PopupErrorCallback(fragment)
internal class OpenTutorialsHintPopupCallback(fragment: IQFragment) : PopupErrorCallback(fragment)

