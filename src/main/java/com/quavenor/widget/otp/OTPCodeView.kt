/*
 * Hosts a Compose OTP code input inside a classic FrameLayout so it can be placed in XML layouts.
 * The constructor reads the code length and hint from styled attributes and pushes them into an
 * OTPCodeViewModel. It then adds a Compose view that renders OTPCode from that model, and both
 * typed text and the completion callback flow through the same model.
 */
package com.quavenor.widget.otp

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp

import com.quavenor.core.ui.compose.hostCompose

import styles.Styleables

class OTPCodeView(
    context: Context,
    set: AttributeSet?,
) : FrameLayout(context, set, 0) {

    val viewModel = OTPCodeViewModel()
    var otpListener: (String) -> Unit = {}
        set(value) {
            field = value
            viewModel.otpListener = value
        }

    fun setOTP(otp: String) {
        viewModel.onOtpChanged(otp)
    }

    init {
        val attr = context.obtainStyledAttributes(set, Styleables.otp_attrs)
        var codeLength = 4
        // attribute 1 holds the code length, attribute 0 the hint
        if (attr.hasValue(1)) {
            // A reference is resolved as an integer resource; any other type, such as a string,
            // keeps the default of 4.
            codeLength = when (attr.getType(1)) {
                TypedValue.TYPE_REFERENCE -> {
                    context.resources.getInteger(attr.getResourceId(1, 0))
                }
                TypedValue.TYPE_INT_DEC -> {
                    attr.getInt(1, 4)
                }
                else -> {
                    4
                }
            }
        }
        val hint = attr.getString(0).orEmpty()

        // The values are read out first because the TypedArray must not be used after recycle.
        attr.recycle()

        viewModel.codeLength.intValue = codeLength
        viewModel.hint.value = hint

        addView(
            context.hostCompose(
                composition = ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            ) {
                OTPCode(
                    modifier = Modifier.padding(vertical = 7.5f.dp),
                    state = viewModel
                )
            },
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
            )
        )
    }

    companion object
}
