/*
 * Merges every injected provider's delegate id stream for one instrument into a single stream of
 * the winning id.
 */
package com.quavenor.instrument.delegates

import android.util.Log
import com.quavenor.instruments.Instrument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

class MainDelegateIdProvider(private val providers: Set<@JvmSuppressWildcards DelegateIdProvider>) : DelegateIdProvider {
    override fun getId(instrument: Instrument): Flow<DelegateId> {
        val flows = providers.map { it.getId(instrument) }
        // Picks the id with the lowest priority value; ids equal to Int.MAX_VALUE are dropped
        return combine(flows) {
            // combine emits only once every provider has emitted, then on each later emission,
            // using each provider's latest id.
            it.minBy { it.priority }
        }
            .filter { it.id != Int.MAX_VALUE }
            .catch { e ->
                Log.e("MainDelegateIdProvider", "Error in delegate provider", e)
                // Rethrowing after logging still ends the flow for the collector.
                throw e
            }
            .distinctUntilChanged()
    }
}
