package com.quavenor.welcome

/** How the welcome flow ended: the events WelcomeStateViewModel and the verification screen report. */
enum class AuthDone {
    REGISTERED,
    END_TRIAL,
    LOGGED_IN,
    CHANGE_PASSWORD,
}
