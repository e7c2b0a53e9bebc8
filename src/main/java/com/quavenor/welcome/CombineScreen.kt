package com.quavenor.welcome

import kotlinx.parcelize.Parcelize

/**
 * The start of the welcome flow, where the user signs in or goes on to create an account;
 * [registration] opens it on the account creation side.
 */
@Parcelize
data class CombineScreen(val registration: Boolean) : WelcomeScreen()
