package com.quavenor.view.animation

import kotlinx.coroutines.flow.FlowCollector

/** The app-wide tick: each [TimerCollector] passes the ticks it collects to its [Listener]. */
object GlobalTimer {

    fun interface Listener {
        fun onTick(tick: Long)
    }

    class TimerCollector(val listener: Listener) : FlowCollector<Long> {
        override suspend fun emit(value: Long) = listener.onTick(value)
    }
}
