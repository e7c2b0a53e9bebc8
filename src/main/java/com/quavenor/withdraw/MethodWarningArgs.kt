package com.quavenor.withdraw

/** How the alert of a blocked withdrawal method is closed. */
object MethodWarningArgs {
    /** The alert's button: verify the account, or just close. */
    enum class ButtonMode {
        VERIFY_ACCOUNT,
        CLOSE
    }
}
