/*
 * Ties an onboarding use case to a fragment's lifecycle: the extension function registers a new
 * observer on the fragment, which then reports onCreate and onDestroy to the use case as screen
 * creation and destruction.
 */
package com.quavenor.interface_onboarding

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quavenor.core.ui.fragment.IQFragment
import usecase.InterfaceOnboardingUseCase

class InterfaceOnboardingLifecycleObserver(
    private val useCase: InterfaceOnboardingUseCase,
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        useCase.onScreenCreated()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        useCase.onScreenDestroyed()
    }

    companion object {
        fun IQFragment.addOnboardingScreenObserver(useCase: InterfaceOnboardingUseCase) {
            lifecycle.addObserver(InterfaceOnboardingLifecycleObserver(useCase))
        }
    }
}
