package com.quavenor.security.passcode

import unnamed.PasscodeBinding

/**
 * Types the keypad's keys into the passcode's digit places; the fourth digit goes to the model.
 * The delete key removes the last digit.
 */
internal class PasscodeKeypadListener(
    @Suppress("unused") private val id: Int,
    private val binding: PasscodeBinding,
    private val fragment: PasscodeFragment,
) : (Char) -> Unit {

    override fun invoke(key: Char) {
        val widget = binding.passcode
        if (key == PasscodeKeypadView.KEY_DELETE) {
            widget.code = widget.code.dropLast(1)
            return
        }
        if (widget.code.length >= PasscodeWidget.LENGTH) return
        widget.code = widget.code + key
        if (widget.code.length == PasscodeWidget.LENGTH) fragment.viewModel.onCodeEntered(widget.code)
    }
}
