package com.quavenor.general_onboarding.ui.interface_tour

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.quavenor.R
import com.quavenor.core.ResourceMessage
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.general_onboarding.data.GeneralOnboardingAnalytics
import com.quavenor.general_onboarding.data.GeneralOnboardingUserPrefs
import com.quavenor.general_onboarding.ui.navigation.router.GeneralOnboardingRouter
import com.quavenor.general_onboarding.ui.welcome.experience.ToastablePopup
import livedata.LiveEvent
import viewmodel.BaseViewModel

/**
 * The interface tour's invitation: shown once (the flag is set as it opens). Start (run by the
 * screen through [closeEvent]) queues the interface onboarding; later and close end it, and then,
 * with [source] (show the tutorials hint on skip), point at the tutorials.
 */
class InterfaceTourViewModel(
    analytics: GeneralOnboardingAnalytics,
    userPrefs: GeneralOnboardingUserPrefs,
    router: GeneralOnboardingRouter,
    events: LiveEvent<(IQFragment) -> Unit>,
    val source: Boolean,
) : BaseViewModel() {

    /** The screen's commands and the router that makes them. */
    class CloseEvent(val router: GeneralOnboardingRouter, val event: LiveEvent<(IQFragment) -> Unit>)

    /** The tour's analytics. */
    class Tracker(private val analytics: GeneralOnboardingAnalytics) {
        fun track(event: Event) = when (event) {
            Event.START -> analytics.trackInterfaceTour()
        }
    }

    enum class Event { START }

    val closeEvent = CloseEvent(router, events)
    val tracker = Tracker(analytics)

    val state: State<ToastablePopup> = mutableStateOf(
        ToastablePopup(
            title = ResourceMessage(R.string.general_onboarding_interface_tour),
            iconResId = R.drawable.ic_general_onboarding_experienced,
            description = ResourceMessage(R.string.general_onboarding_experienced_page),
            laterButton = ResourceMessage(R.string.general_onboarding_later),
            startButton = ResourceMessage(R.string.general_onboarding_start_tour),
            step = ResourceMessage(R.string.general_onboarding_step_n_of_m, 1, 1),
        )
    )

    init {
        userPrefs.setInterfaceTourShown()
    }

    fun onCloseClicked() = skip()

    fun onLaterClicked() = skip()

    private fun skip() {
        val router = closeEvent.router
        val showHint = source
        closeEvent.event.postValue { fragment ->
            router.close()(fragment)
            if (showHint) router.openTutorialsHintPopup()(fragment)
        }
    }

    companion object {
        val START_EVENT = Event.START
    }
}
