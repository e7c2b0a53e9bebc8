/*
 * Drives the welcome's first page, which asks for the trader's level. Construction writes the
 * shown flag and logs the showing, before any button is pressed. A level button logs the choice
 * and posts a page change to the shared WelcomeNavigator, which the NavHost observer runs. Close
 * posts a close command on the events channel, which the fragment runs.
 */
package com.quavenor.general_onboarding.ui.welcome.main

import androidx.annotation.DrawableRes
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.quavenor.R
import com.quavenor.core.ButtonText
import com.quavenor.core.ResourceMessage
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.general_onboarding.data.GeneralOnboardingAnalytics
import com.quavenor.general_onboarding.data.GeneralOnboardingUserPrefs
import com.quavenor.general_onboarding.data.GeneralOnboardingWelcomeChosenLevel
import com.quavenor.general_onboarding.ui.navigation.router.GeneralOnboardingRouter
import com.quavenor.general_onboarding.ui.welcome.WelcomeNavigator
import livedata.LiveEvent
import routes.WelcomeRoutes
import viewmodel.BaseViewModel

/** What the welcome's first page shows. */
data class GeneralOnboardingMainState(
    val background: String?,
    val title: ButtonText,
    val description: ButtonText,
    val question: ButtonText,
    val experiencedTitle: ButtonText,
    val experiencedDescription: ButtonText,
    @DrawableRes val experiencedIcon: Int,
    val beginnerTitle: ButtonText,
    val beginnerDescription: ButtonText,
    @DrawableRes val beginnerIcon: Int,
    val step: ButtonText,
)

/**
 * The welcome's first page: shown once (the flag is set as it opens), it asks the trader's level
 * and opens the page of the chosen one; close ends the welcome.
 */
class GeneralOnboardingMainViewModel(
    private val analytics: GeneralOnboardingAnalytics,
    userPrefs: GeneralOnboardingUserPrefs,
    private val router: GeneralOnboardingRouter,
    private val events: LiveEvent<(IQFragment) -> Unit>,
    private val navigator: WelcomeNavigator,
) : BaseViewModel() {

    /**
     * Fixed content with no background image (background is null); the step shows 1 of 2, and the
     * level page shows 2 of 2.
     */
    val state: State<GeneralOnboardingMainState> = mutableStateOf(
        GeneralOnboardingMainState(
            background = null,
            title = ResourceMessage(R.string.general_onboarding_welcome_title),
            description = ResourceMessage(R.string.general_onboarding_welcome_description),
            question = ResourceMessage(R.string.general_onboarding_welcome_question),
            experiencedTitle = ResourceMessage(R.string.general_onboarding_experienced),
            experiencedDescription = ResourceMessage(R.string.general_onboarding_experienced_description),
            experiencedIcon = R.drawable.ic_general_onboarding_experienced,
            beginnerTitle = ResourceMessage(R.string.general_onboarding_beginner),
            beginnerDescription = ResourceMessage(R.string.general_onboarding_beginner_description),
            beginnerIcon = R.drawable.ic_general_onboarding_beginner,
            step = ResourceMessage(R.string.general_onboarding_step_n_of_m, 1, 2),
        )
    )

    init {
        // Written on construction, so the welcome counts as shown even if the trader closes it at
        // once or leaves without choosing a level.
        userPrefs.setGeneralOnboardingWelcomeShown()
        analytics.trackWelcomeShown()
    }

    fun onCloseClicked() {
        // router.close() only builds the command here; the fragment runs it when the event is
        // delivered.
        events.postValue(router.close())
    }

    fun onExperiencedClicked() {
        // The choice is logged before the page opens, so it is counted even if the page change is
        // never run.
        analytics.trackWelcomeLevelChosen(GeneralOnboardingWelcomeChosenLevel.EXPERIENCED)
        // navigator.open only posts the route; the page changes when ObserveNavigation, composed
        // with the NavHost, delivers the command to the controller.
        navigator.open(WelcomeRoutes.EXPERIENCED)
    }

    fun onBeginnerClicked() {
        analytics.trackWelcomeLevelChosen(GeneralOnboardingWelcomeChosenLevel.BEGINNER)
        navigator.open(WelcomeRoutes.BEGINNER)
    }
}
