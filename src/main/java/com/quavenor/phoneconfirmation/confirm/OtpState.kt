package com.quavenor.phoneconfirmation.confirm

/** The code field: waiting for input, or showing a refusal. */
sealed class OtpState {
    object Idle : OtpState()
    data class Failed(val message: String) : OtpState()
}

/** The line under the code: a resend countdown, an input-block countdown, the resend link, or nothing. */
sealed class TimerState {
    object Idle : TimerState()
    object ResendAvailable : TimerState()
    data class ResendCountdown(val time: String) : TimerState()
    data class InputBlockCountdown(val time: String) : TimerState()
}
