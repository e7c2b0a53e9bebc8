package com.quavenor.core.microservices.trading.response.instrument

import com.quavenor.core.data.model.InstrumentType

/**
 * Key of the strike group of one underlying and expiration. Keys are pooled: take one with
 * [obtain], use it for a lookup, then give it back with [recycle] and do not touch it again.
 */
class GroupStrikeKey private constructor() {
    var type: InstrumentType = InstrumentType.UNKNOWN
        private set
    var underlying: String = ""
        private set
    var expiration: TradingExpiration? = null
        private set

    fun recycle() {
        type = InstrumentType.UNKNOWN
        underlying = ""
        expiration = null
        synchronized(pool) { if (pool.size < MAX_POOL) pool.add(this) }
    }

    override fun equals(other: Any?): Boolean =
        other is GroupStrikeKey && other.type == type && other.underlying == underlying &&
            other.expiration?.time == expiration?.time && other.expiration?.period == expiration?.period

    override fun hashCode(): Int =
        31 * (31 * type.hashCode() + underlying.hashCode()) + (expiration?.time?.hashCode() ?: 0)

    companion object {
        private const val MAX_POOL = 16
        private val pool = ArrayList<GroupStrikeKey>()

        @JvmStatic
        fun obtain(type: InstrumentType, underlying: String, expiration: TradingExpiration?): GroupStrikeKey {
            val key = synchronized(pool) { pool.removeLastOrNull() } ?: GroupStrikeKey()
            key.type = type
            key.underlying = underlying
            key.expiration = expiration
            return key
        }
    }
}
