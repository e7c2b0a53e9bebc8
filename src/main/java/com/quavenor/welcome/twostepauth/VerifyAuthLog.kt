package com.quavenor.welcome.twostepauth

/** The log tag of the two-step verification classes. */
object VerifyAuthLog {
    const val TAG = "VerifyAuth"
}
