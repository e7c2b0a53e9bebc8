package com.quavenor.welcome

/** Which registration form is shown; the trial ("preview the app") forms are the ones in the tree. */
enum class RegistrationFlowType {
    TRIAL,
}
