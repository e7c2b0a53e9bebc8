/*
 * Maps each OnboardingEvent.Action to a state mutator by wrapping it in
 * InterfaceOnboardingRepositoryImplUpdateStreamInner. The event is captured now and applied later,
 * when the mutator receives a state.
 */
package com.quavenor.interface_onboarding.data.repository

import com.quavenor.interface_onboarding.data.repository.step.OnboardingState

internal object InterfaceOnboardingRepositoryImplUpdateStream1 :
    Function1<OnboardingEvent.Action, Function1<OnboardingState, OnboardingState>> {
    override fun invoke(event: OnboardingEvent.Action): Function1<OnboardingState, OnboardingState> {
        return com.quavenor.interface_onboarding.data.repository.InterfaceOnboardingRepositoryImplUpdateStreamInner(
            event
        )
    }
}
