/*
 * Reports a call/put click to analytics with the current amount and the asset of the first emitted
 * instrument, if any.
 */
package com.quavenor.instrument.binary.presentation.callput.vm

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.instrument.binary.presentation.amount.vm.CoroutineErrorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.reactive.awaitFirstOrNull
import java.util.concurrent.CancellationException

internal suspend fun CoroutineScope.sendAnalyticEventBody(
    instrumentRepository: InstrumentRepository,
    amountValue: () -> Double,
    reportCallPutClick: (Double, Boolean, Asset?) -> Unit,
    isCall: Boolean
) {
    try {
        // awaitFirstOrNull suspends until the first emission; an empty stream gives null, so the
        // asset passed on is null too.
        val instrument = instrumentRepository.observeInstrument().awaitFirstOrNull() as Instrument?
        val asset = instrument?.asset
        // The amount is read only after the instrument arrives, so it is the value at that moment.
        val amount = amountValue()
        reportCallPutClick(amount, isCall, asset)
    } catch (e: CancellationException) {
        // Cancellation is propagated, only other failures are logged
        throw e
    } catch (e: Throwable) {
        CoroutineErrorLogger.logError(this, "Error in coroutine", e)
    }
}
