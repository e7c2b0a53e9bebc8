package tutorials

import com.quavenor.general_onboarding.ui.navigation.router.GeneralOnboardingRouter
import navigation.NavigationChannel

/** The tutorials panel's delegate as its buttons use it. */
interface TutorialsDelegate {
    /** Whether the tutorials are marked as shown. */
    val mediatorApplyTpslUseCase: TutorialsShownState

    /** The navigations the buttons post for the host screen. */
    val navigationChannel: NavigationChannel<GeneralOnboardingRouter>
}

/** The tutorials' shown mark. */
interface TutorialsShownState {
    fun markShown()
    fun markHidden()
}
