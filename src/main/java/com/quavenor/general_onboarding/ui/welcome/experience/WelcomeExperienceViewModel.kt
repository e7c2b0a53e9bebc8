/*
 * Builds the second welcome page for the level picked on the first page and turns its buttons into
 * commands. The page content is fixed from experience at construction. Back goes through the
 * shared WelcomeNavigator, whose commands the NavHost observer runs. Close and start post fragment
 * commands on the events channel, which the screen's fragment runs.
 */
package com.quavenor.general_onboarding.ui.welcome.experience

import androidx.annotation.DrawableRes
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.quavenor.R
import com.quavenor.core.ButtonText
import com.quavenor.core.ResourceMessage
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.general_onboarding.ui.navigation.router.GeneralOnboardingRouter
import com.quavenor.general_onboarding.ui.welcome.WelcomeNavigator
import com.quavenor.interface_onboarding.InterfaceOnboardingSource
import livedata.LiveEvent
import viewmodel.BaseViewModel

/** The trader's level picked on the welcome. */
enum class TraderExperience { EXPERIENCED, BEGINNER }

/** What a level's page shows. */
data class ToastablePopup(
    val title: ButtonText,
    @DrawableRes val iconResId: Int,
    val description: ButtonText,
    val laterButton: ButtonText,
    val startButton: ButtonText,
    val step: ButtonText,
)

/**
 * A level's page: back returns to the question, later/close end the welcome, start ends it and
 * queues what suits the level: the interface tour for an experienced trader, the options trading
 * tutorial (then the quick introduction) for a beginner.
 */
class WelcomeExperienceViewModel(
    private val experience: TraderExperience,
    private val router: GeneralOnboardingRouter,
    private val events: LiveEvent<(IQFragment) -> Unit>,
    private val navigator: WelcomeNavigator,
) : BaseViewModel() {

    /**
     * Built once from experience and not reassigned here; both levels show step 2 of 2, after the
     * main page's step 1 of 2.
     */
    val state: State<ToastablePopup> = mutableStateOf(
        when (experience) {
            TraderExperience.EXPERIENCED -> ToastablePopup(
                title = ResourceMessage(R.string.general_onboarding_experienced),
                iconResId = R.drawable.ic_general_onboarding_experienced,
                description = ResourceMessage(R.string.general_onboarding_experienced_page),
                laterButton = ResourceMessage(R.string.general_onboarding_later),
                startButton = ResourceMessage(R.string.general_onboarding_start_tour),
                step = ResourceMessage(R.string.general_onboarding_step_n_of_m, 2, 2),
            )
            TraderExperience.BEGINNER -> ToastablePopup(
                title = ResourceMessage(R.string.general_onboarding_beginner),
                iconResId = R.drawable.ic_general_onboarding_beginner,
                description = ResourceMessage(R.string.general_onboarding_beginner_page),
                laterButton = ResourceMessage(R.string.general_onboarding_later),
                startButton = ResourceMessage(R.string.general_onboarding_start_tutorial),
                step = ResourceMessage(R.string.general_onboarding_step_n_of_m, 2, 2),
            )
        }
    )

    /**
     * navigator.back pops the NavHost back stack, and navigates to WelcomeRoutes.MAIN when
     * popBackStack returns false because nothing is left to pop.
     */
    fun onBackClicked() = navigator.back()

    fun onCloseClicked() {
        // router.close() only builds the command here; the fragment runs it when the event is
        // delivered to it.
        events.postValue(router.close())
    }

    fun onStartClicked() {
        // The command is chosen by level; both commands are built with needQuickIntroduction set
        // to true and first close the screen before queuing their popup.
        events.postValue(
            when (experience) {
                TraderExperience.EXPERIENCED -> router.startInterfaceTour(InterfaceOnboardingSource.BEGINNER, true)
                TraderExperience.BEGINNER -> router.openOptionsOnboarding(true)
            }
        )
    }
}
