package welcome

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.general_onboarding.data.GeneralOnboardingAnalytics
import com.quavenor.general_onboarding.data.GeneralOnboardingUserPrefs
import com.quavenor.general_onboarding.data.GeneralOnboardingWelcomeChosenLevel
import com.quavenor.general_onboarding.ui.navigation.router.GeneralOnboardingRouter
import com.quavenor.interface_onboarding.InterfaceOnboardingSource
import livedata.LiveEvent
import viewmodel.BaseViewModel

/**
 * The one-page welcome (v2): shown once (the flag is set as it opens), the trader picks a level
 * and the welcome ends, queueing what suits it: the interface tour for an experienced trader, the
 * options trading tutorial for a beginner; close ends it.
 */
class WelcomeV2ViewModel(
    private val analytics: GeneralOnboardingAnalytics,
    userPrefs: GeneralOnboardingUserPrefs,
    private val router: GeneralOnboardingRouter,
    private val events: LiveEvent<(IQFragment) -> Unit>,
) : BaseViewModel() {

    init {
        userPrefs.setGeneralOnboardingWelcomeShown()
        analytics.trackWelcomeShown()
    }

    fun onCloseClicked() {
        events.postValue(router.close())
    }

    fun onExperiencedClicked() {
        analytics.trackWelcomeLevelChosen(GeneralOnboardingWelcomeChosenLevel.EXPERIENCED)
        events.postValue(router.startInterfaceTour(InterfaceOnboardingSource.BEGINNER, true))
    }

    fun onBeginnerClicked() {
        analytics.trackWelcomeLevelChosen(GeneralOnboardingWelcomeChosenLevel.BEGINNER)
        events.postValue(router.openOptionsOnboarding(true))
    }
}
