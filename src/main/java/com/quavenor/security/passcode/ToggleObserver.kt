/*
 * Keeps the settings toggle matching the passcode-enabled value and relabels the row as change or
 * set passcode, ignoring null values.
 */
package com.quavenor.security.passcode

import com.quavenor.R
import com.quavenor.security.passcode.PasscodeSettingsBinding

internal class ToggleObserver(private val binding: PasscodeSettingsBinding) : (Boolean?) -> Unit {
    override fun invoke(it: Boolean?) {
        it?.let {
            binding.toggle.isChecked = it

            when (it) {
                true -> R.string.change_passcode
                else -> R.string.set_passcode
            }.run(binding.changePasscode::setText)
        }
    }
}
