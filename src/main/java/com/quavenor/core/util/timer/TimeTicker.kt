/*
 * Declares a ticker that can be started and stopped and that notifies registered listeners at a
 * per-listener rate. newTicker builds a TimeTickerImpl, defaulting to a 200 ms period and the core
 * time manager as its time source.
 */
package com.quavenor.core.util.timer

import com.quavenor.core.Core

import com.quavenor.core.manager.TimeManager

import java.util.concurrent.TimeUnit


interface TimeTicker {

    interface TickListener {
        fun onTick(time: Long)
    }

    fun start()

    fun stop()

    fun addListener(listener: TickListener, tickRate: Int)

    fun removeListener(listener: TickListener)

    companion object {
        fun newTicker(
            period: Long = 200,
            unit: TimeUnit = TimeUnit.MILLISECONDS,
            timeServer: TimeManager = Core.instance.timeManager()
        ): TimeTicker = TimeTickerImpl(period, unit, timeServer)
    }
}
