/*
 * Holds the OTP input state in Compose snapshot state and derives one OTPBox per code position
 * from it. Callers set codeLength, boxStatus, error and hint directly; typed text comes in through
 * onOtpChanged, which also fires otpListener once the code reaches full length.
 */
package com.quavenor.widget.otp

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel

class OTPCodeViewModel : ViewModel(), OTPCodeState {

    override val code: String get() = codeState.value
    override val boxes: List<OTPBox> get() = boxesState.value
    override val isError: Boolean get() = error.value
    override val isEnabled: Boolean get() = enabled.value

    private val codeState = mutableStateOf("")

    val codeLength = mutableIntStateOf(4)
    val boxStatus = mutableStateOf(OTPBoxStatus.DEFAULT)
    val error = mutableStateOf(false)
    val enabled = mutableStateOf(true)
    val hint = mutableStateOf("")

    /**
     * Recomputed whenever codeLength, the code, error or boxStatus changes. With length 4, code
     * "12" and no error, box 0 gets rounded top-start and bottom-start corners, box 2 gets the
     * border as the next empty slot, and box 3 gets a rounded top-end corner.
     */
    private val boxesState: State<List<OTPBox>> = derivedStateOf {
        List(codeLength.intValue) {
            val left = it == 0
            val top = !isError && it == 0
            val border = it == code.length
            OTPBox(
                status = boxStatus.value,
                value = code.getOrNull(it)?.toString().orEmpty(),
                border = border,
                clipShape = when {
                    // The first box wins even when it is also the last, so a length of 1 never
                    // gets the top-end corner.
                    left -> RoundedCornerShape(
                        topStart = if (top) 5.dp else 0.dp,
                        bottomStart = 5.dp,
                    )
                    !isError && it == codeLength.intValue - 1 -> RoundedCornerShape(topEnd = 5.dp)
                    else -> RectangleShape
                }
            )
        }
    }

    override val onOtpChanged: (String) -> Unit = { code ->
        codeState.value = code

        if (code.length == codeLength.intValue) {
            otpListener(code)
        }
    }

    var otpListener: (String) -> Unit = {}

    companion object
}
