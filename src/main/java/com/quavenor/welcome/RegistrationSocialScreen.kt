package com.quavenor.welcome

import com.quavenor.core.manager.model.SocialAuthInfo
import kotlinx.parcelize.Parcelize

/** Sign-up with a social account the server does not know yet, prefilled from its profile. */
@Parcelize
data class RegistrationSocialScreen(val authInfo: SocialAuthInfo) : WelcomeScreen()
