package com.quavenor.welcome

import com.quavenor.core.manager.model.VerifyInfo
import kotlinx.parcelize.Parcelize

/** A new password after a recovery code was confirmed ([verifyInfo] carries the confirmed code). */
@Parcelize
data class PasswordChangeScreen(val verifyInfo: VerifyInfo) : WelcomeScreen()
