/*
 * Keeps a state flow of OTC ids that depends on a feature flag and a stored preference. The flow
 * starts at a not-loaded marker, and a subscription that finds the marker runs applyFilter.
 * setOtcFilter saves the preference first, then reruns applyFilter. getActives returns the active
 * list, or an empty list on failure.
 */
package com.quavenor.asset.repository

import com.quavenor.core.CachedValue
import com.quavenor.core.data.prefs.OptionPrefsHolder
import com.quavenor.core.microservices.configuration.ConfigurationRequests
import com.quavenor.core.microservices.configuration.response.Active
import features.FeaturesProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import logging.Logger
import java.util.concurrent.CancellationException

private const val PREF_OTC_FILTER = "otc_filter"

class OtcFilterRepositoryImpl(
    private val features: FeaturesProvider,
    private val prefs: OptionPrefsHolder
) : OtcFilterRepository {
    // Starts with the "not loaded yet" marker so the first subscriber triggers loading
    private val filterState = MutableStateFlow(OTC_IDS_NOT_LOADED)

    private val otcCache = CachedValue { loadOtcIds() }
    private val filterFlow = filterState.onSubscription {
        // This is an identity check against the marker, so once a real set is published, later
        // subscribers do not rerun applyFilter.
        if (filterState.value === OTC_IDS_NOT_LOADED) {
            applyFilter()
        }
    }

    override suspend fun setOtcFilter(enabled: Boolean) {
        prefs.putBoolean(PREF_OTC_FILTER, enabled)
        applyFilter()
    }

    override fun getFilterFlow() = filterFlow
    /**
     * The default true matches applyFilter, so with nothing stored this reports enabled and the
     * published set is empty.
     */
    override fun isOtcFilterEnabled() = prefs.getBoolean(PREF_OTC_FILTER, true)

    override suspend fun getActives() = try {
        ConfigurationRequests.getActiveList().await()
    } catch (e: CancellationException) {
        throw e
    } catch (throwable: Throwable) {
        Logger.d("OtcFilterRepository", "getActives error", throwable)
        emptyList<Active>()
    }

    private suspend fun applyFilter() {
        withContext(Dispatchers.Default) {
            when {
                features.isFeatureEnabled("otc-filter") -> {
                    filterState.value = emptySet()
                }

                prefs.getBoolean(PREF_OTC_FILTER, true) -> {
                    filterState.value = emptySet()
                }

                else -> {
                    // This is the only branch that reads otcCache, and it runs only when both
                    // checks above are false.
                    filterState.value = otcCache.value()
                }
            }
        }
    }
}
