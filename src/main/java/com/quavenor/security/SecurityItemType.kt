package com.quavenor.security

import androidx.annotation.StringRes
import com.quavenor.R

/** The rows of the security settings, each opening its screen ([ISecurityRouter.navEntryFor]). */
enum class SecurityItemType(@StringRes val titleRes: Int) {
    TWO_FACTOR(R.string.security_two_factor),
    PASSCODE(R.string.security_passcode),
    ACTIVE_SESSIONS(R.string.security_active_sessions),
    CHANGE_PASS(R.string.security_change_password),
}
