/*
 * Collects the should-change flow and hands each distinct value to onShouldChangeStateCollected,
 * logging any non-cancellation failure through the given scope.
 */
package com.quavenor.instrument.binary.presentation.delegate.vm

import com.quavenor.instrument.binary.presentation.amount.vm.CoroutineErrorLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun BinaryInstrumentDelegateViewModelImpl.collectShouldChangeState(scope: CoroutineScope) {
    try {
        // Repeated values are dropped, and collectLatest cancels a still-running handler when a
        // newer value arrives.
        shouldChangeStateFlow.distinctUntilChanged()
            .collectLatest { shouldChange ->
                onShouldChangeStateCollected(shouldChange)
            }
    } catch (error: Throwable) {
        // Rethrown so cancellation keeps propagating instead of being logged.
        if (error is CancellationException) throw error
        CoroutineErrorLogger.logError(scope, "Error in coroutine", error)
    }
}
