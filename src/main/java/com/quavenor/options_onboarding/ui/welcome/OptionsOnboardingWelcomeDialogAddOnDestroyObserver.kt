/*
 * Lifecycle observer that calls finish on the welcome view model's event once its lifecycle owner
 * is destroyed.
 */
package com.quavenor.options_onboarding.ui.welcome

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import optionswelcome.OptionsOnboardingWelcomeViewModel

class OptionsOnboardingWelcomeDialogAddOnDestroyObserver(
    val viewModel: OptionsOnboardingWelcomeViewModel
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        viewModel.event.finish()
    }
}
