/*
 * Moves focus to the OTP input each time the observed lifecycle starts, including after returning
 * from the background.
 */
package com.quavenor.emailconfirmation.confirm

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import databinding.FragmentEmailConfirmBinding

class FocusOnStartObserver(private val binding: FragmentEmailConfirmBinding) :
    DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        binding.otp.requestFocus()
    }
}
