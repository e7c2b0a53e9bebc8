package com.quavenor.asset.repository

import com.quavenor.core.microservices.configuration.response.Active
import kotlinx.coroutines.flow.Flow

/**
 * Which OTC assets the option asset list hides: none while the user's OTC switch is on (the
 * default) or the "otc-filter" toggle is on, else the ids of all OTC assets.
 */
interface OtcFilterRepository {

    /** Turns the user's OTC switch on or off. */
    suspend fun setOtcFilter(enabled: Boolean)

    /** The ids of the assets to hide, again after each change. */
    fun getFilterFlow(): Flow<Set<Int>>

    fun isOtcFilterEnabled(): Boolean

    /** The server's list of assets with their OTC marks; empty when it cannot be read. */
    suspend fun getActives(): List<Active>

    /** The same as [getFilterFlow] (the asset selector's name for it). */
    fun observeOtcFilters(): Flow<Set<Int>> = getFilterFlow()

    /** The same as [setOtcFilter]. */
    suspend fun setOtcEnabled(enabled: Boolean) = setOtcFilter(enabled)

    /** The same as [isOtcFilterEnabled]. */
    fun isOtcEnabled(): Boolean = isOtcFilterEnabled()
}

/** Marks the hidden ids as not loaded yet (compared by identity). */
internal val OTC_IDS_NOT_LOADED: Set<Int> = java.util.Collections.unmodifiableSet(HashSet<Int>())

/** The ids of the OTC assets. */
internal suspend fun OtcFilterRepository.loadOtcIds(): Set<Int> = getActives().filter { it.isOtc }.mapTo(HashSet()) { it.id }
