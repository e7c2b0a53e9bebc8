package com.quavenor.general_onboarding.ui.navigation.router

import androidx.navigation.NavHostController
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.interface_onboarding.InterfaceOnboardingSource

/** The onboarding's navigation: commands for the screen that runs them, popups through the popup queue. */
interface GeneralOnboardingRouter {
    fun close(): (IQFragment) -> Unit
    fun openBeginnerScreen(): (NavHostController) -> Unit
    fun openExperiencedScreen(): (NavHostController) -> Unit
    fun back(): (NavHostController) -> Unit
    fun startInterfaceTour(source: InterfaceOnboardingSource, needQuickIntroduction: Boolean): (IQFragment) -> Unit
    fun openGeneralOnboardingWelcome(): (IQFragment) -> Unit
    fun openOptionsOnboarding(needQuickIntroduction: Boolean): (IQFragment) -> Unit
    fun openOptionsOnboardingWelcome(): (IQFragment) -> Unit
    fun openTutorialsHintPopup(): (IQFragment) -> Unit

    /** The interface onboarding from [source]; [sourceButton]: show the tutorials hint when it is skipped. */
    fun toInterfaceOnboarding(source: InterfaceOnboardingSource, sourceButton: Boolean): (IQFragment) -> Unit =
        startInterfaceTour(source, sourceButton)
}
