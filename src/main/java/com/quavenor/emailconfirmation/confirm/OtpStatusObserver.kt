/*
 * Maps an OTPStatus to the OTP view's error, enabled and box-status flags and to the error label.
 * The label is hidden first on every call and shown again only for ERROR, so it does not stay
 * visible after the status changes. Input stays enabled only in DEFAULT; ERROR and SUCCESS both
 * lock it, and ERROR also calls indicateError on the view. A null status changes nothing.
 */
package com.quavenor.emailconfirmation.confirm

import android.widget.TextView
import com.quavenor.core.util.indicateError
import com.quavenor.widget.otp.OTPBoxStatus
import com.quavenor.widget.otp.OTPCodeView
import databinding.FragmentEmailConfirmBinding
import com.quavenor.core.ext.gone
import extensions.visible

class OtpStatusObserver(private val binding: FragmentEmailConfirmBinding) : (OTPStatus?) -> Unit {

    override fun invoke(state: OTPStatus?) {
        if (state == null) return
        val errorText: TextView = binding.errorText
        val otpCodeView: OTPCodeView = binding.otp

        val otpCodeViewModel = otpCodeView.viewModel
        errorText.gone()

        when (state) {
            OTPStatus.DEFAULT -> {
                otpCodeViewModel.error.value = false
                otpCodeViewModel.enabled.value = true
                otpCodeViewModel.boxStatus.value = OTPBoxStatus.DEFAULT
            }

            OTPStatus.ERROR -> {
                errorText.visible()
                otpCodeViewModel.error.value = true
                otpCodeViewModel.enabled.value = false
                otpCodeViewModel.boxStatus.value = OTPBoxStatus.ERROR
                otpCodeView.indicateError()
            }

            OTPStatus.SUCCESS -> {
                otpCodeViewModel.error.value = false
                otpCodeViewModel.enabled.value = false
                otpCodeViewModel.boxStatus.value = OTPBoxStatus.SUCCESS
            }
        }
    }
}
