package com.quavenor.core.util.timer

import com.quavenor.core.manager.TimeManager
import java.util.concurrent.TimeUnit

/**
 * The [TimeTicker] over a main-thread [HandlerTicker]: every period it passes the server time to
 * each listener whose tick rate divides the tick count. Listeners added during a tick are queued
 * and join after it.
 */
internal class TimeTickerImpl(
    period: Long,
    unit: TimeUnit,
    val timeServer: TimeManager
) : HandlerTicker(period, unit), TimeTicker {

    var isTicking = false
    var tickCount = 0
    /** A multiple of every usual rate (1–10, 15, 20, 25, 30, 50...), so the wrap to 0 keeps them in step. */
    val maxTickCount = 27_720 * 25
    val listeners = ArrayList<RateTickerListener>()
    val pendingListeners = ArrayList<PendingRateTickerListener>()

    override fun addListener(listener: TimeTicker.TickListener, tickRate: Int) {
        val rated = listener as? RateTickerListener ?: RateTickerListener.obtain(listener, tickRate)
        if (isTicking) {
            pendingListeners.add(PendingRateTickerListener.obtain(rated, true))
        } else if (!listeners.contains(rated)) {
            listeners.add(rated)
        }
    }

    override fun removeListener(listener: TimeTicker.TickListener) {
        val index = listeners.indexOfFirst { it.target === listener || it === listener }
        if (index >= 0) listeners.removeAt(index).recycle()
        pendingListeners.removeAll { pending ->
            val remove = pending.listener?.target === listener
            if (remove) pending.recycle()
            remove
        }
    }
}
