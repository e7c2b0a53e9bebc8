package com.quavenor.core.connect.analytics

/** A moment in the app's life that traffic records are grouped by. */
enum class TrafficCheckpoint {
    LAUNCH
}
