package com.quavenor.core.util

/** A screen with an id that stays the same for the life of the instance. */
interface ScreenAware {
    val uid: String
}
