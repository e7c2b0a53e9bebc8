/*
 * Groups per-asset AssetCalculation results under three lookups: an int asset id, a composite Key
 * and a string name. Construction fills byAssetId with a fresh entry for each of the 11 ids in
 * sortOrder, while byKey and byName start empty. Keys are mutable and pooled, so one key object
 * can be refilled and reused.
 */
package com.quavenor.portfolio.component.data

import android.util.ArrayMap
import android.util.SparseArray
import androidx.core.util.Pools
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.portfolio.response.Dir
import com.quavenor.core.util.Recyclable
import com.quavenor.portfolio.data.calculation.Calculation as AssetCalculation

class Calculations {

    /**
     * Equality and the hash use the same three fields, and those fields are var, so a key must not
     * be changed or recycled while it is stored in byKey.
     */
    class Key(
        var assetId: Int,
        var instrumentType: InstrumentType,
        var dir: Dir,
    ) : Recyclable {

        override fun recycle() {
            // SynchronizedPool throws IllegalStateException if this key is already in the pool,
            // and drops it when all 5 slots are full.
            keyPool.release(this)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Key) return false

            if (assetId != other.assetId) return false
            if (instrumentType != other.instrumentType) return false
            if (dir != other.dir) return false

            return true
        }

        override fun hashCode(): Int {
            var result = assetId
            result = 31 * result + instrumentType.hashCode()
            result = 31 * result + dir.hashCode()
            return result
        }

        override fun toString(): String {
            return "Key(assetId=$assetId, instrumentType=$instrumentType, dir=$dir)"
        }
    }

    val byAssetId = SparseArray<AssetCalculation>()

    val byKey = ArrayMap<Key, AssetCalculation>()

    val byName = ArrayMap<String, AssetCalculation>()

    init {
        // SparseArray keeps its keys sorted, so the order of these puts does not change how
        // byAssetId iterates.
        for (assetId in sortOrder) {
            byAssetId.put(assetId, AssetCalculation())
        }
    }

    companion object {
        val sortOrder = intArrayOf(0, 1, 2, 3, 7, 8, 4, 5, 6, 9, 10)

        private val keyPool = Pools.SynchronizedPool<Key>(5)

        // Reuses a pooled key when one is available
        private fun obtainKey(assetId: Int, instrumentType: InstrumentType, dir: Dir): Key {
            val key = keyPool.acquire()
            if (key != null) {
                key.assetId = assetId
                key.instrumentType = instrumentType
                key.dir = dir
                return key
            }
            return Key(assetId, instrumentType, dir)
        }
    }
}
