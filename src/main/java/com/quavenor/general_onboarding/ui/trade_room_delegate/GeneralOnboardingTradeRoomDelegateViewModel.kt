/*
 * Decides once, when the view model is created, which onboarding screens to open from the trade
 * room. It does this by posting navigation commands into the navigation's shared LiveData, which
 * the fragment receives through fragmentCommands.
 */
package com.quavenor.general_onboarding.ui.trade_room_delegate

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.general_onboarding.data.GeneralOnboardingUserPrefs
import featurestatus.OptionsOnboardingFeatureStatusProvider
import fragmentcommands.LifecycleTracker
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import onboardingnavigation.OnboardingNavigation
import viewmodel.BaseViewModel

class GeneralOnboardingTradeRoomDelegateViewModel(
    optionsOnboardingFeatureStatusProvider: OptionsOnboardingFeatureStatusProvider,
    userPrefs: GeneralOnboardingUserPrefs,
    useCase: Map<String, UseCase>,
    val navigation: OnboardingNavigation
) : BaseViewModel(0), LifecycleTracker {

    /**
     * Returns the navigation's own command stream, so every command posted below reaches the
     * fragment that tracks this view model.
     */
    override val fragmentCommands: LiveData<IQFragment.() -> Unit>
        get() = navigation.commands

    init {
        val status = optionsOnboardingFeatureStatusProvider.status()
        // Welcome opens only when the feature is enabled and the prefs flag says it has not been
        // shown yet.
        if (status.isFeatureEnabled && !userPrefs.isGeneralOnboardingWelcomeShown) {
            navigation.commands.postValue(navigation.actions.openWelcome())
        }
        viewModelScope.launch {
            // postValue delivers only the latest pending value, so this 250 ms pause lets an
            // earlier welcome command be dispatched first.
            delay(250)
            val islamicUseCase = useCase["islamic"]
            // A missing "islamic" key counts as disabled.
            if (islamicUseCase != null && islamicUseCase.isEnabled()) {
                navigation.commands.postValue(navigation.actions.openIslamicAccount())
            }
        }
    }
}
