/*
 * Keeps candles per CandlesKey in an LRU map of up to 100 keys, each holding a list that is
 * searched by binary search on c(). putCandles merges a batch into the key's list, replacing a
 * candle that has the same start time and inserting the rest, then trims the list once it grows
 * past 1000. getCandles converts a stored list back to CandlesCompact. The findIndex calls made by
 * putCandles reuse one TimeKeySelector whose time field is set before each search.
 */
package com.quavenor.core.data.cache

import android.util.LruCache
import androidx.compose.runtime.internal.StabilityInferred
import com.quavenor.core.microservices.quoteshistory.response.CandlesKey
import com.quavenor.core.microservices.quoteshistory.response.CandlesCompact
import com.quavenor.core.microservices.quoteshistory.response.HistoryCandle
import java.util.ArrayList

@StabilityInferred(parameters = 0)
class HistoryCandlesCache {
    private val maxSize = 1000
    private val candlesCache = LruCache<CandlesKey, CandlesList>(100)

    @Synchronized
    fun getCandles(key: CandlesKey): CandlesCompact? {
        return candlesCache[key]?.let {
            return CandlesCompact.fromList(it)
        }
    }

    fun put(key: CandlesKey, data: CandlesCompact) = putCandles(key, data)

    @Synchronized
    fun putCandles(key: CandlesKey, data: CandlesCompact) {
        // When data.i() is 0 the loop would not run, so return before an empty list is created for
        // the key.
        if (data.i() == 0) return

        var candlesList = candlesCache[key]
        if (candlesList == null) {
            candlesList = CandlesList(maxSize)
            // A new key gets a list sized for maxSize candles, and putting it may evict the least
            // recently used key.
            candlesCache.put(key, candlesList)
        }

        // The insertion position is only looked up again when a candle starts at or after the previous one's end
        var index = findIndex(data.d()[0], candlesList)
        var lastCandleTime: Long = -1

        for (i in 0 until data.i()) {
            val candleTime = data.d()[i]
            val candleExpire = data.j()[i]

            if (lastCandleTime != 0L) {
                if (candleTime >= lastCandleTime) {
                    index = findIndex(candleTime, candlesList)
                }
            }

            val candle = HistoryCandle(
                data.d()[i],
                data.j()[i],
                data.b()[i],
                data.e()[i],
                data.h()[i],
                data.c()[i],
                data.g()[i],
                data.f()[i],
                data.k()[i]
            )
            if (index >= 0 && index < candlesList.size && candlesList[index].c() == candleTime) {
                candlesList[index] = candle
            } else {
                candlesList.add(index, candle)
            }

            lastCandleTime = candleExpire
        }

        if (candlesList.size > maxSize) {
            // Once the list is past maxSize, its first 100 entries are dropped, so 1005 candles
            // become 905.
            candlesList.removeRange(0, 100)
        }
    }

    private val timeSelector: TimeKeySelector = TimeKeySelector()

    // Position for a candle with the given time, or -1 if the search lands past the end
    fun findIndex(time: Long, array: ArrayList<HistoryCandle>): Int {
        // An empty list gives 0, the position where the first candle is inserted.
        if (array.isEmpty()) return 0

        timeSelector.time = time
        val index = array.binarySearch(comparison = timeSelector)

        // binarySearch returns -(insertion point)-1 when the time is absent. With c() values 10,
        // 20, 30, a time of 25 gives -3, which becomes 2, and a time of 40 gives 3, the end of the
        // list.
        return if (index < 0) {
            -index - 1
        } else {
            if (index >= array.size) -1 else index
        }
    }

    class CandlesList(initialCapacity: Int) : ArrayList<HistoryCandle>(initialCapacity) {
        override operator fun contains(element: HistoryCandle) = super.contains(element)
        override fun indexOf(element: HistoryCandle) = super.indexOf(element)
        override fun lastIndexOf(element: HistoryCandle) = super.lastIndexOf(element)
        override fun remove(element: HistoryCandle) = super.remove(element)
        public override fun removeRange(fromIndex: Int, toIndex: Int) = super.removeRange(fromIndex, toIndex)
    }

    /**
     * Compares a candle's c() with time, giving binarySearch the ordering it needs for a list in
     * ascending c() order.
     */
    class TimeKeySelector : (HistoryCandle) -> Int {
        var time: Long = 0
        override fun invoke(candle: HistoryCandle): Int {
            return candle.c().compareTo(time)
        }
    }
}
