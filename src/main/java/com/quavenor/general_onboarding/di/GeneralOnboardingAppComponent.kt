/*
 * Exposes the onboarding feature's dependencies to the app. Each call to get builds a new
 * GeneralOnboardingAppComponentImpl from the given core dependencies, with no caching here.
 */
package com.quavenor.general_onboarding.di

import le.CoreDependencies
import onboardingdi.GeneralOnboardingAppComponentImpl
import onboardingdi.GeneralOnboardingDependencies

interface GeneralOnboardingAppComponent : GeneralOnboardingDependencies {

    companion object {
        fun get(coreDependencies: CoreDependencies): GeneralOnboardingAppComponent {
            return GeneralOnboardingAppComponentImpl(coreDependencies)
        }
    }
}
