/*
 * A Handler that keeps posting itself a tick message, once per period, while it is started. On
 * each tick it casts itself to TimeTickerImpl and advances that ticker's wrapping tick count. It
 * then calls every listener whose tickRate divides the count, passing the time server's current
 * time. Finally it applies queued listener additions and recycles the queue entries.
 */
package com.quavenor.core.util.timer

import android.os.Handler
import android.os.Message
import android.os.SystemClock

import java.util.concurrent.TimeUnit

internal abstract class HandlerTicker(
    periodic: Long,
    unit: TimeUnit
) : Handler() {


    companion object {
        private const val WH_TICK = 1

    }

    private val periodMillis: Long = unit.toMillis(periodic)
    private var started = false


    fun start() {
        sendMessage(obtainMessage(WH_TICK))
        started = true
    }

    fun stop() {
        started = false
        removeMessages(WH_TICK)
    }

    override fun handleMessage(msg: Message) {
        if (!started) {
            return
        }

        val startTimeMillis = SystemClock.elapsedRealtime()

        // Notify listeners whose tick rate divides the tick count, then apply queued additions
        val ticker = this as TimeTickerImpl
        ticker.isTicking = true
        // The count wraps after passing maxTickCount; with a maximum of 10 the sequence runs 9,
        // 10, 0.
        if (++ticker.tickCount > ticker.maxTickCount) {
            ticker.tickCount = 0
        }
        val time = ticker.timeServer.currentTime()
        val listeners = ticker.listeners
        for (i in 0 until listeners.size) {
            val listener = listeners[i]
            if (ticker.tickCount % listener.tickRate == 0) {
                listener.onTick(time)
            }
        }
        ticker.isTicking = false
        val pendingListeners = ticker.pendingListeners
        for (i in 0 until pendingListeners.size) {
            val pending = pendingListeners[i]
            val target = pending.listener
            if (pending.add && target != null) {
                ticker.addListener(target, target.tickRate)
            }
            pending.recycle()
        }
        pendingListeners.clear()

        // The next delay is the period minus the time spent handling this tick. If handling
        // overran, whole periods are added until the delay is no longer negative. For example, a
        // period of 200 with 450 ms of handling gives -250, then -50, then 150.
        val verifyTime = startTimeMillis +
                periodMillis - SystemClock.elapsedRealtime()

        var delay = verifyTime

        while (delay < 0) {
            delay += periodMillis
        }

        sendMessageDelayed(obtainMessage(WH_TICK), delay)
    }

}
