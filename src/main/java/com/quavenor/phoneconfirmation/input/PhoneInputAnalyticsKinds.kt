package com.quavenor.phoneconfirmation.input

import androidx.lifecycle.LifecycleOwner
import com.quavenor.core.analytics.IQAnalytics
import analytics.DurationTracker

/** The phone input's events in the two-step flow ("2step-auth-phone"). */
internal class UseCase2(private val analytics: IQAnalytics) : PhoneInputAnalytics {
    private var screen: DurationTracker? = null

    override fun onLifecycleAttached(lifecycleOwner: LifecycleOwner) {
        screen = analytics.buildTwoKeyEvent("screen_opened", "2step-auth-phone", null)
    }

    override fun onCleared() {
        screen?.finish()
    }
}

/** The billing phone check sends no events of its own. */
internal class CalculatorUseCaseImpl : PhoneInputAnalytics

/** The phone input's events in the profile and KYC flow ("profile-phone"). */
internal class FromPipsCalculatorUseCase(private val analytics: IQAnalytics) : PhoneInputAnalytics {
    private var screen: DurationTracker? = null

    override fun onLifecycleAttached(lifecycleOwner: LifecycleOwner) {
        screen = analytics.buildTwoKeyEvent("screen_opened", "profile-phone", null)
    }

    override fun onCleared() {
        screen?.finish()
    }
}
