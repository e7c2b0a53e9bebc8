package com.quavenor.core.manager

import com.quavenor.core.manager.model.LoginAuthInfo
import com.quavenor.core.manager.model.RegisterAuthInfo

/** The identity the user signs in or up with, as typed (an email or a phone number). */
internal val LoginAuthInfo.identity: String
    get() = identifier.value

internal val RegisterAuthInfo.identity: String
    get() = identifier.value
