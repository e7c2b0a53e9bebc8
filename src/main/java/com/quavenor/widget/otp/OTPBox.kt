package com.quavenor.widget.otp

import androidx.compose.ui.graphics.Shape

/** One box of the code: its look, its digit (empty when not typed yet), the cursor border and its shape. */
data class OTPBox(
    val status: OTPBoxStatus,
    val value: String,
    val border: Boolean,
    val clipShape: Shape,
)
