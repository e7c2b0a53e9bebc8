/*
 * Keeps a countdown string to the current instrument's expiration and lets the user move to the
 * next expiration. Construction launches a coroutine that pairs timer ticks with the repository's
 * instrument stream and writes timeToClose; each buy-new click launches another coroutine running
 * the expiration use case. Both run in delegateScope and handle errors the same way.
 */
package com.quavenor.instrument.binary.presentation.buynew.vm

import android.text.format.DateUtils
import com.quavenor.core.timer.TimerProvider
import com.quavenor.core.util.coroutine.CoroutineUtils
import com.quavenor.instrument.binary.presentation.amount.vm.CoroutineErrorLogger
import com.quavenor.instruments.InstrumentRepository
import expiration.SelectNextExpirationUseCase
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.await

class BinaryInstrumentBuyNewViewModelImpl(
    private val delegateScope: CoroutineScope,
    private val instrumentRepository: InstrumentRepository,
    private val selectNextExpirationUseCase: SelectNextExpirationUseCase
) : BinaryInstrumentBuyNewViewModel {

    /**
     * Starts empty and keeps its last text while the instrument has no expiration.
     */
    override val timeToClose: MutableStateFlow<String> = MutableStateFlow("")

    init {
        collectTimeToClose()
    }

    override fun onBuyNewClick() {
        delegateScope.launch {
            val result = runCatching {
                // await suspends until the Rx result completes, surfacing its failure as an
                // exception.
                selectNextExpirationUseCase.execute().await()
            }
            // Cancellation is rethrown, any other failure is only logged
            val error = result.exceptionOrNull()
            // Coroutine cancellation uses this same Java type, so rethrowing lets the job end as
            // cancelled rather than be logged.
            if (error is CancellationException) {
                throw error
            }
            if (error != null) {
                CoroutineErrorLogger.logError(delegateScope, "Error in coroutine", error)
            }
        }
    }

    private fun collectTimeToClose() {
        delegateScope.launch {
            val result = runCatching {
                // collectLatest drops an unfinished block when a newer pair arrives; repeated
                // equal instruments are filtered before pairing.
                CoroutineUtils.combineToPair(
                    TimerProvider.timeFlow(),
                    instrumentRepository.observeInstrument().asFlow().distinctUntilChanged()
                ).collectLatest { (now, instrument) ->
                    val expiration = instrument.expiration
                    if (expiration != null) {
                        // Example: an expiration 90,500 ms after now truncates to 90 seconds,
                        // shown as 01:30.
                        val text = DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(expiration.time - now))
                        timeToClose.value = text
                    }
                }
            }
            // Cancellation is rethrown, any other failure is only logged
            val error = result.exceptionOrNull()
            if (error is CancellationException) {
                throw error
            }
            if (error != null) {
                CoroutineErrorLogger.logError(delegateScope, "Error in coroutine", error)
            }
        }
    }
}
