/*
 * Maps a stream of (login, internet, bus state) triples to a Boolean that is true only when the
 * user is logged in, online, and the bus is CONNECTING.
 */
package com.quavenor.service

import com.quavenor.core.connect.bus.IQBusState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

internal class ConnectingStateFlow(
    private val source: Flow<Triple<Boolean, Boolean, IQBusState>>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each triple yields one value: (true, true, CONNECTING) gives true, and (true, false,
        // CONNECTING) gives false.
        source
            .map { (login, hasInternet, connectionState) ->
                login && hasInternet && connectionState == IQBusState.CONNECTING
            }
            .collect(collector)
    }
}
