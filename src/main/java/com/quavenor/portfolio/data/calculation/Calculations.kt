/*
 * Holds a portfolio's P&L calculations in three lookups: by integer id, by Key of asset id,
 * instrument type and direction, and by position id string. Construction fills calculationsById
 * with a fresh Calculation for each of the ten ids in ORDER. The other two maps start empty. Keys
 * come from a small synchronized pool: obtainKey reuses a released key or makes a new one, and
 * recycle hands it back.
 */
package com.quavenor.portfolio.data.calculation

import android.util.ArrayMap
import android.util.SparseArray
import androidx.core.util.Pools
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.portfolio.response.Dir
import com.quavenor.core.util.Recyclable

class Calculations {
    val calculationsById: SparseArray<Calculation> = SparseArray<Calculation>()

    val calculationsByKey: ArrayMap<Key, Calculation> = ArrayMap<Key, Calculation>()

    val calculationsByPositionId: ArrayMap<String, Calculation> = ArrayMap<String, Calculation>()

    init {
        for (i in ORDER.indices) {
            calculationsById.put(ORDER.get(i), Calculation())
        }
    }

    fun getCalculation(positionId: String): Calculation {
        // Never returns null: an unknown positionId yields the shared Calculation.EMPTY.
        return calculationsByPositionId.get(positionId) ?: Calculation.EMPTY
    }

    /**
     * Mutable key: equals and hashCode cover all three fields, so they must not change while the
     * key is stored in calculationsByKey.
     */
    class Key : Recyclable {

        internal var assetId = 0
        /**
         * Reading a Key whose lateinit fields were never set throws
         * UninitializedPropertyAccessException, and equals, hashCode and toString all read them.
         */
        internal lateinit var instrumentType: InstrumentType
        internal lateinit var dir: Dir

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is Key) return false
            if (assetId != o.assetId) return false
            if (instrumentType != o.instrumentType) return false
            return dir == o.dir
        }

        override fun hashCode(): Int {
            var result = assetId.hashCode()
            result = 31 * result + instrumentType.hashCode()
            result = 31 * result + dir.hashCode()
            return result
        }

        override fun recycle() {
            KEY_POOL.release(this)
        }

        override fun toString(): String {
            return "Key(assetId=$assetId, instrumentType=$instrumentType, dir=$dir)"
        }
    }

    companion object {
        /**
         * SparseArray keeps its keys sorted, so whatever this order, iterating calculationsById by
         * index visits ids 0 through 9 ascending.
         */
        val ORDER = intArrayOf(0, 1, 2, 3, 7, 8, 4, 5, 6, 9)

        /**
         * Keeps at most five released keys. Releasing the same key twice throws
         * IllegalStateException.
         */
        private val KEY_POOL = Pools.SynchronizedPool<Key>(5)

        // Reuses a pooled key when one is available
        private fun obtainKey(assetId: Int, instrumentType: InstrumentType, dir: Dir): Key {
            // acquire returns null when the pool is empty.
            var key: Key? = KEY_POOL.acquire()
            key = if (key == null) Key() else key
            key.assetId = assetId
            key.instrumentType = instrumentType
            key.dir = dir
            return key
        }
    }
}
