/*
 * Tutorials button action that calls markHidden on mediatorApplyTpslUseCase, then posts a
 * toInterfaceOnboarding command with source TUTORIALS and false.
 */
package com.quavenor.general_onboarding.ui.tutorials_delegate

import com.quavenor.interface_onboarding.InterfaceOnboardingSource
import tutorials.TutorialsDelegate

internal class GeneralOnboardingTutorialsInitButtons2(private val delegate: TutorialsDelegate) : Function0<Unit> {
    override fun invoke() {
        delegate.mediatorApplyTpslUseCase.markHidden()
        delegate.navigationChannel.run {
            commands.postValue(navigator.toInterfaceOnboarding(InterfaceOnboardingSource.TUTORIALS, false))
        }
    }
}
