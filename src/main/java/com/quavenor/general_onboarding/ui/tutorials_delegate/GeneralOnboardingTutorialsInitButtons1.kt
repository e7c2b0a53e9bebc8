/*
 * Tutorials button action that calls markShown on mediatorApplyTpslUseCase, then posts a
 * startInterfaceTour command with source TUTORIALS and false.
 */
package com.quavenor.general_onboarding.ui.tutorials_delegate

import com.quavenor.interface_onboarding.InterfaceOnboardingSource
import tutorials.TutorialsDelegate

internal class GeneralOnboardingTutorialsInitButtons1(private val delegate: TutorialsDelegate) : Function0<Unit> {
    override fun invoke() {
        delegate.mediatorApplyTpslUseCase.markShown()
        delegate.navigationChannel.run {
            commands.postValue(navigator.startInterfaceTour(InterfaceOnboardingSource.TUTORIALS, false))
        }
    }
}
