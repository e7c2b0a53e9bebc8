package com.quavenor.security.passcode

import android.view.View

/** A tap on the passcode row flips its switch. */
internal class PasscodeSettingsRowListener(private val binding: PasscodeSettingsBinding) : View.OnClickListener {
    override fun onClick(v: View) {
        binding.toggle.toggle()
    }
}
