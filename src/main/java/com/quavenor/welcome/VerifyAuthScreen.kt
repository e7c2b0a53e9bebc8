package com.quavenor.welcome

import com.quavenor.core.manager.model.VerifyInfo
import kotlinx.parcelize.Parcelize

/** The two-step check of a sign-in or sign-up: the code the server sent for [args]. */
@Parcelize
data class VerifyAuthScreen(val args: VerifyInfo) : WelcomeScreen()
