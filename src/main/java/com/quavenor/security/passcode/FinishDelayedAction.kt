package com.quavenor.security.passcode

import com.quavenor.security.ISecurityRouter
import unnamed.PasscodeBinding

/**
 * Runs after an accepted passcode was shown: the next step of the same flow starts with empty
 * digits (a new passcode asks for its confirmation; a checked current one asks for the new one),
 * or the passcode screen closes.
 */
internal class FinishDelayedAction(
    private val binding: PasscodeBinding,
    private val fragment: PasscodeFragment,
) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        val next = fragment.viewModel.nextMode()
        if (next != null) {
            PasscodeViewModel.mode = next
            binding.passcode.code = ""
            fragment.viewModel.passcodeResult.value = null
            fragment.viewModel.refreshScreen()
        } else {
            ISecurityRouter.instance.closePasscode(fragment)
        }
    }
}
