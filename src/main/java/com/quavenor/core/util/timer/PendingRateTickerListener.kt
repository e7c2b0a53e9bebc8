/*
 * Pooled record of a listener and an add flag, used to queue listener changes. The tick handler
 * re-adds the entries whose add flag is set and then recycles every entry.
 */
package com.quavenor.core.util.timer

import androidx.core.util.Pools

import com.quavenor.core.util.Recyclable

import java.util.Objects

internal class PendingRateTickerListener : Recyclable {

    companion object {
        private val pool = Pools.SimplePool<PendingRateTickerListener>(50)

        fun obtain(listener: RateTickerListener, isAdd: Boolean): PendingRateTickerListener {
            return pool.acquire()?.also {
                it.listener = listener
                it.add = isAdd
            } ?: PendingRateTickerListener().also {
                it.listener = listener
                it.add = isAdd
            }
        }
    }

    var listener: RateTickerListener? = null
    var add: Boolean = false

    /**
     * Equality and hashing consider only the listener and ignore add, so an add and a remove for
     * the same listener compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != PendingRateTickerListener::class.java) return false

        other as PendingRateTickerListener

        if (listener != other.listener) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(listener)
    }

    override fun recycle() {
        pool.release(this)
        listener = null
    }
}
