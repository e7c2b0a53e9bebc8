package com.quavenor.asset.repository

import com.quavenor.core.manager.AuthManager
import com.quavenor.asset.model.newbadge.NewBadgeData
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import features.FeaturesProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * Works out which assets carry the "new" badge. The badges come with the [FEATURE] feature's params
 * ([NewBadgeData]); a set of badges shows for its ttl after it was made, or after this tracker first saw it
 * for the signed-in user, whichever is later.
 */
internal class SequentialTracker {

    /** When each set of badges (by user and creation time) was first seen, in device millis. */
    private val firstSeen = ConcurrentHashMap<Pair<Long, Long>, Long>()

    fun collect(
        instruments: Set<InstrumentType>,
        featuresProvider: FeaturesProvider,
        authManager: AuthManager
    ): Map<InstrumentType, Set<Int>> {
        val feature = featuresProvider.getFeature(FEATURE)
        if (feature == null || !feature.isEnabled || !feature.params.isJsonObject) return emptyMap()
        val data = CoreServices.getGson().fromJson(feature.params, NewBadgeData::class.java) ?: return emptyMap()
        val now = System.currentTimeMillis()
        val seen = firstSeen.getOrPut(authManager.currentAccount().userId to data.createdSec) { now }
        if (!data.isActiveAt(now, seen)) return emptyMap()
        return data.assets
            .filter { it.instrument in instruments }
            .groupBy({ it.instrument }, { it.assetIds })
            .mapValues { (_, ids) -> ids.flatten().toSet() }
    }

    companion object {
        const val FEATURE = "assets-new-badge"
    }
}
