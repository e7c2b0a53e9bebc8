/*
 * Builds the tutorials screen state and exposes the onboarding navigation commands. State combines
 * a one-time read of the options-onboarding feature status with two completion flags from the
 * repository into two tutorial cards. Any stream error collapses the state to
 * TutorialsState.EMPTY.
 */
package com.quavenor.general_onboarding.ui.tutorials_delegate

import androidx.lifecycle.LiveData
import com.quavenor.R
import com.quavenor.core.ResourceMessage
import com.quavenor.core.rx.toLiveData
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.general_onboarding.data.GeneralOnboardingAnalytics as OnboardingAnalytics
import com.quavenor.general_onboarding.data.OnboardingRepository
import com.quavenor.general_onboarding.data.feature_status.OptionsOnboardingFeatureStatus
import featurestatus.OptionsOnboardingFeatureStatusProvider
import viewmodel.BaseViewModel
import io.reactivex.Flowable
import onboardingnavigation.OnboardingNavigation
import ie.TutorialsDelegate
import ij.TutorialCard
import ij.TutorialsState
import io.reactivex.functions.Function3

class GeneralOnboardingTutorialsDelegateViewModel(
    private val optionsOnboardingFeatureStatusProvider: OptionsOnboardingFeatureStatusProvider,
    private val navigation: OnboardingNavigation,
    private val analytics: OnboardingAnalytics,
    private val repository: OnboardingRepository
) : BaseViewModel(),
    TutorialsDelegate {

    /**
     * Built once at construction. combineLatest emits only after all three sources have emitted,
     * and then again on every new completion flag. The status is read once through fromCallable,
     * so later status changes are not picked up. After onErrorReturn the stream ends with the
     * empty state.
     */
    val state: LiveData<TutorialsState> = Flowable.combineLatest(
        Flowable.fromCallable(optionsOnboardingFeatureStatusProvider::status),
        repository.quickIntroductionCompleted(),
        repository.tradingTutorialCompleted(),
        StatusCombiner<OptionsOnboardingFeatureStatus, Boolean, Boolean, TutorialsState>()
    )
        .onErrorReturn(ErrorState)
        .toLiveData()

    /**
     * Passes the navigation's command stream through unchanged; the screen runs each emitted
     * function against its fragment.
     */
    override fun actions(): LiveData<(IQFragment) -> Unit> = navigation.commands

    /**
     * Discards the throwable and returns TutorialsState.EMPTY, so a failure in any of the three
     * sources looks the same to the screen.
     */
    private object ErrorState : Function1<Throwable, TutorialsState> {
        override fun invoke(error: Throwable): TutorialsState {
            return TutorialsState.EMPTY
        }
    }

    // Builds the interface tour card and the trading tutorial card from the feature status and completion flags
    private class StatusCombiner<T1, T2, T3, R> : Function3<T1, T2, T3, R> {
        override fun apply(t1: T1, t2: T2, t3: T3): R {
            // These unchecked casts require the sources to emit, in order, the feature status and
            // then two Booleans. Any other order fails with ClassCastException.
            val status = t1 as OptionsOnboardingFeatureStatus
            val quickIntroductionCompleted = t2 as Boolean
            val tradingTutorialCompleted = t3 as Boolean
            // The interface card is available only for WITH_INTERFACE_OVERVIEW_V2, while the
            // trading card follows isFeatureEnabled. For example, with that status, the quick
            // introduction done and trading not done, the interface card is available and
            // completed and the trading card is not completed.
            return TutorialsState(
                interfaceOverviewCard = TutorialCard(
                    title = ResourceMessage(R.string.interface_tour),
                    subtitle = ResourceMessage(R.string.quick_introduction),
                    isAvailable = status == OptionsOnboardingFeatureStatus.WITH_INTERFACE_OVERVIEW_V2,
                    isCompleted = quickIntroductionCompleted
                ),
                tradingTutorialCard = TutorialCard(
                    title = ResourceMessage(R.string.how_to_trade),
                    subtitle = ResourceMessage(R.string.digital_options),
                    isAvailable = status.isFeatureEnabled,
                    isCompleted = tradingTutorialCompleted
                )
            ) as R
        }
    }
}
