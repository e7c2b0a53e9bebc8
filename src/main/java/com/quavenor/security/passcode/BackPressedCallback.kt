package com.quavenor.security.passcode

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher

/** Sends the system back press to the passcode screen, which always takes it. */
internal class BackPressedCallback(
    @Suppress("unused") private val dispatcher: OnBackPressedDispatcher,
    private val fragment: PasscodeFragment,
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.onBackPressed(fragment.parentFragmentManager)
    }
}
