package com.quavenor.service

import androidx.lifecycle.LifecycleObserver

/** Lifecycle observers the screens opened over the trade room share. */
object CombineLifecycleObserver {

    /** Holds the bus connection (its own channel, so the trade room's stays open) while the screen is started. */
    @JvmStatic
    val socketLifecycleObserver: LifecycleObserver = SocketConnectionLifecycleObserver(SOCKET_KEY)

    private const val SOCKET_KEY = "combine"
}
