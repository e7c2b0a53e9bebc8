/*
 * A fragment action that first reports the skip to the navigating flow, then navigates from that
 * fragment to the skipped-onboarding screen, passing false to its entry.
 */
package com.quavenor.onboarding.invite

import com.quavenor.core.ui.fragment.IQFragment

import invitenavigation.OnboardingInviteNavigating

import skipscreen.OnboardingSkippedFragment

internal class OnboardingInviteNavigatingOpenSkippedScreen1(
    val navigating: OnboardingInviteNavigating
) : (IQFragment) -> Unit {

    override fun invoke(fragment: IQFragment) {
        navigating.flow.onOnboardingSkipped()
        navigating.navigator.navigate(fragment, OnboardingSkippedFragment.newEntry(false))
    }
}
