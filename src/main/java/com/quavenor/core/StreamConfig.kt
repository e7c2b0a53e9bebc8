package com.quavenor.core

/** How a shared stream behaves: its source stays subscribed [keepAliveSeconds] after its last subscriber leaves. */
data class StreamConfig(val keepAliveSeconds: Long = 5)
