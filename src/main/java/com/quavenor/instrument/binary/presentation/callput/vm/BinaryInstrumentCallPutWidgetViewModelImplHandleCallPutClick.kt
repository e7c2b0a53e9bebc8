/*
 * Runs a call or put purchase through the buy use case and, only when that returns without
 * throwing, records the last amount in a new coroutine on the delegate scope; other failures are
 * logged rather than rethrown.
 */
package com.quavenor.instrument.binary.presentation.callput.vm

import com.quavenor.instrument.binary.domain.usecase.BinaryInstrumentBuyUseCase
import com.quavenor.instrument.binary.presentation.amount.vm.CoroutineErrorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

internal suspend fun CoroutineScope.handleCallPutClickBody(
    buyUseCase: BinaryInstrumentBuyUseCase,
    delegateScope: CoroutineScope,
    isCall: Boolean,
    forceConfirmation: Boolean,
    addLastAmount: suspend () -> Unit
) {
    try {
        buyUseCase.buy(isCall, false, forceConfirmation)

        // Because this is launched rather than awaited, the function does not wait for
        // addLastAmount, and this try does not catch its failures.
        delegateScope.launch {
            addLastAmount()
        }
    } catch (e: CancellationException) {
        // Cancellation is propagated, only other failures are logged
        throw e
    } catch (e: Throwable) {
        CoroutineErrorLogger.logError(this, "Error in coroutine", e)
    }
}
