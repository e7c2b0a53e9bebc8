package com.quavenor.config

/** The client platform a build or a trade comes from. */
enum class Platform {
    UNKNOWN,
    ANDROID,
    ANDROID_FACEBOOK,
}
