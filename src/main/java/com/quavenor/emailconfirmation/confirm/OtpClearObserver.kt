/*
 * Empties the OTP input whenever a non-null clear event arrives and ignores null.
 */
package com.quavenor.emailconfirmation.confirm

import databinding.FragmentEmailConfirmBinding

class OtpClearObserver(private val binding: FragmentEmailConfirmBinding) : (Unit?) -> Unit {

    override fun invoke(value: Unit?) {
        if (value != null) {
            binding.otp.setOTP("")
        }
    }
}
