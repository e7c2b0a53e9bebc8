package com.quavenor.widget.otp

/** How the code boxes look: neutral, refused code, or accepted code. */
enum class OTPBoxStatus { DEFAULT, ERROR, SUCCESS }
