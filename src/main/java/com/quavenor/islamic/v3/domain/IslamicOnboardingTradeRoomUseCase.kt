package com.quavenor.islamic.v3.domain

import com.quavenor.general_onboarding.ui.trade_room_delegate.UseCase
import com.quavenor.islamic.v3.data.IslamicRepository
import ee.IslamicPreferencesProvider
import kotlinx.coroutines.flow.first
import sv.IslamicOnboardingUseCase

/**
 * The trade room's "islamic" onboarding, asked by the general onboarding's trade-room delegate: the
 * onboarding starts for an Islamic account, and while it is started the trade room shows its hint at
 * the menu button, which marks it seen (the side menu's Islamic item then shows the rest).
 */
class IslamicOnboardingTradeRoomUseCase(private val repository: IslamicRepository) : UseCase {

    private val onboarding: IslamicOnboardingUseCase = IslamicOnboardingUseCaseImpl(IslamicPreferencesProvider(repository))

    override suspend fun isEnabled(): Boolean {
        // the account's state, loaded: whether it is Islamic
        repository.state.first()
        onboarding.startOnboarding()
        return onboarding.isOnboardingStarted()
    }

    /** The hint at the menu button was queued. */
    fun hintShown() = onboarding.markOnboardingSeen()
}
