/*
 * A fragment action that first tells the navigating flow that onboarding was opened, then
 * navigates from that fragment to a new onboarding entry.
 */
package com.quavenor.onboarding.invite

import com.quavenor.core.ui.fragment.IQFragment

import invitenavigation.OnboardingInviteNavigating

import onboardingscreen.OnboardingFragment

internal class OnboardingInviteNavigatingOpenOnboarding1(
    val navigating: OnboardingInviteNavigating
) : (IQFragment) -> Unit {

    override fun invoke(fragment: IQFragment) {
        navigating.flow.onOnboardingOpened()
        navigating.navigator.navigate(fragment, OnboardingFragment.newEntry())
    }
}
