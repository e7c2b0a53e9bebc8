/*
 * Pooled wrapper pairing a TickListener with a tickRate. The tick handler calls it only on ticks
 * whose count is divisible by tickRate, and onTick forwards to the wrapped target while one is
 * set.
 */
package com.quavenor.core.util.timer

import androidx.core.util.Pools

import com.quavenor.core.util.Recyclable

import java.util.Objects

internal class RateTickerListener : TimeTicker.TickListener, Recyclable {

    companion object {
        private val pool = Pools.SimplePool<RateTickerListener>(50)

        fun obtain(listener: TimeTicker.TickListener, tickRate: Int): RateTickerListener {
            return pool.acquire()?.also {
                it.target = listener
                it.tickRate = tickRate
            } ?: RateTickerListener().also {
                it.target = listener
                it.tickRate = tickRate
            }
        }
    }

    var target: TimeTicker.TickListener? = null
    var tickRate: Int = 0

    override fun onTick(time: Long) {
        this.target?.onTick(time)
    }

    /**
     * Equality and hashing use only target, so wrappers of the same listener with different rates
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != RateTickerListener::class.java) return false

        other as RateTickerListener

        if (target != other.target) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(target)
    }

    /**
     * Clears target before the wrapper returns to the pool, so a recycled wrapper's onTick does
     * nothing until obtain sets a new target.
     */
    override fun recycle() {
        target = null
        pool.release(this)
    }

}
