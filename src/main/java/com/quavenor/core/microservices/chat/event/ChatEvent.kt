package com.quavenor.core.microservices.chat.event

import h6.b_2

/**
 * Open for subclassing; data has no default, so every event needs a payload.
 */
open class ChatEvent<Data>(
    @b_2("data")
    val data: Data,
)
