package com.quavenor.emailconfirmation.confirm

/** State of the entered email code: still editable, rejected, or accepted. */
enum class OTPStatus { DEFAULT, ERROR, SUCCESS }
