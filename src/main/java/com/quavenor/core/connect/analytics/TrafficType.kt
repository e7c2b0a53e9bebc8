package com.quavenor.core.connect.analytics

/** The channel a piece of traffic went over. */
enum class TrafficType {
    HTTP,
    WEBSOCKET
}
