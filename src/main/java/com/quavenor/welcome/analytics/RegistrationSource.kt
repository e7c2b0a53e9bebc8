package com.quavenor.welcome.analytics

/** Where a registration form was opened, as its analytics events say. */
enum class RegistrationSource(val value: String) {
    TRIAL("trial"),
}
