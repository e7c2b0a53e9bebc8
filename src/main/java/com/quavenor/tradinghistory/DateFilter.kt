package com.quavenor.tradinghistory

import java.util.concurrent.TimeUnit

/**
 * Period of the trading history: the last [days] days, or the whole history when null.
 */
data class DateFilter(val days: Int?) {
    /** Start of the period in ms for the given now, or null for the whole history. */
    fun start(now: Long): Long? = days?.let { now - TimeUnit.DAYS.toMillis(it.toLong()) }

    companion object {
        @JvmField val ALL = DateFilter(null)
        @JvmField val LAST_7_DAYS = DateFilter(7)
        @JvmField val LAST_30_DAYS = DateFilter(30)
        @JvmField val LAST_3_MONTHS = DateFilter(90)
    }
}
