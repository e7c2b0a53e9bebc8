package com.quavenor.widget.otp

/** What the OTP boxes show and where typed codes go. */
interface OTPCodeState {
    val code: String
    val boxes: List<OTPBox>
    val isError: Boolean
    val isEnabled: Boolean

    /** Takes the code as typed so far. */
    val onOtpChanged: (String) -> Unit
}
