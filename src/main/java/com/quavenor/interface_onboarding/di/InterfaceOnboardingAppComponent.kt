/*
 * Builds the app-level onboarding component by creating OnboardingAppComponentImpl and assigning
 * only its stepsProvider. Each call to get returns a new component instance.
 */
package com.quavenor.interface_onboarding.di

import components.OnboardingAppComponentImpl
import components.OnboardingDependencies
import components.OnboardingFeatures
import le.CoreDependencies
import dagger.internal.DoubleCheck
import popupdi.PopupComponent.PopupsDependencies
import usecase.OnboardingSteps

interface InterfaceOnboardingAppComponent : OnboardingDependencies, OnboardingFeatures {

    companion object {
        fun get(
            coreDependencies: CoreDependencies,
            popupsDependencies: PopupsDependencies
        ): InterfaceOnboardingAppComponent {
            // The dependencies are only required to be present; the component itself needs the steps provider alone
            val component = OnboardingAppComponentImpl()
            // DoubleCheck.provider memoizes, so the first get on stepsProvider reads
            // OnboardingSteps.Holder.INSTANCE and every later get returns that same object.
            component.stepsProvider = DoubleCheck.provider(OnboardingSteps.Holder.INSTANCE)
            return component
        }
    }

}
