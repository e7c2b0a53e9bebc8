/*
 * Applies the given mutator to the old OnboardingState and returns its result; the (accumulator,
 * item) shape suits folding a stream of mutators into state.
 */
package com.quavenor.interface_onboarding.data.repository

import com.quavenor.interface_onboarding.data.repository.step.OnboardingState

internal object InterfaceOnboardingRepositoryImplObserveSteps1 : (OnboardingState, (OnboardingState) -> OnboardingState) -> OnboardingState {
    override fun invoke(old: OnboardingState, mutator: (OnboardingState) -> OnboardingState): OnboardingState {
        return mutator(old)
    }
}
