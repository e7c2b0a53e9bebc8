/*
 * Opens the onboarding finish screen on the given fragment, creating it with the completed flag.
 */
package com.quavenor.onboarding.framework

import com.quavenor.core.ui.fragment.IQFragment
import finish.FinishScreen
import onboarding.OnboardingNavigating

internal class OpenFinishScreenAction(
    val navigating: OnboardingNavigating,
    val completed: Boolean,
) : (IQFragment) -> Unit {
    override fun invoke(fragment: IQFragment) {
        navigating.router.open(fragment, FinishScreen.factory.create(completed))
    }
}
