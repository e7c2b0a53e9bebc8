/*
 * Turns each Islamic account state emission into a delegate id for the given instrument.
 */
package com.quavenor.instrument.delegates

import com.quavenor.instruments.Instrument
import com.quavenor.islamic.v3.data.IslamicRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class IslamicDelegateIdProvider(
    private val islamicAccountState: IslamicRepository,
) : DelegateIdProvider {

    override fun getId(instrument: Instrument): Flow<DelegateId> {
        return islamicAccountState.state
            .map { state ->
                if (state.isIslamic && state.isIslamic && instrument.type !in state.allowedTypes) {
                    DelegateId(21, 20)
                } else {
                    // All other states, including non-Islamic accounts, map to the default id.
                    DelegateIds.DEFAULT
                }
            }
    }
}
