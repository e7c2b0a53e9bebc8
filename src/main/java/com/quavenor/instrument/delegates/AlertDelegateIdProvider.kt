/*
 * Turns the alert stream into a flow of delegate ids, with one id for each emitted alert value.
 */
package com.quavenor.instrument.delegates

import com.quavenor.instrument.delegates.GetDelegateId.Companion.DELEGATE_ALERT
import com.quavenor.instrument.delegates.GetDelegateId.Companion.DELEGATE_BINARY
import com.quavenor.instruments.Instrument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import trading.AlertProvider

/**
 * [DelegateIdProvider] that switches to the alert delegate while an alert is present
 */
class AlertDelegateIdProvider(
    private val alertProvider: AlertProvider
) : DelegateIdProvider {

    /**
     * A present alert gives the alert delegate paired with DELEGATE_BINARY, and an absent one
     * gives NO_DELEGATE_ID.
     */
    override fun getId(instrument: Instrument): Flow<DelegateId> {
        return alertProvider.alertStream()
            .asFlow()
            .map { if (it.isPresent) DelegateId(DELEGATE_ALERT, DELEGATE_BINARY) else NO_DELEGATE_ID }
    }
}
