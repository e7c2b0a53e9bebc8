/*
 * Produces a copied OnboardingState with the step index moved according to the captured action;
 * for Next the index advances by one.
 */
package com.quavenor.interface_onboarding.data.repository

import com.quavenor.interface_onboarding.data.repository.step.OnboardingState

internal class InterfaceOnboardingRepositoryImplUpdateStreamInner(private val event: OnboardingEvent.Action) :
    Function1<OnboardingState, OnboardingState> {
    override fun invoke(state: OnboardingState): OnboardingState {
        return when (event) {
            OnboardingEvent.Action.Next -> {
                // With 3 steps and index 2, nextIndex is 3, which is not below 3, so the index
                // becomes 0. An empty list always gives 0.
                val nextIndex = state.index + 1
                // Wraps back to the first step after the last one
                state.copy(index = if (nextIndex < state.listStep.size) nextIndex else 0)
            }
        }
    }
}
