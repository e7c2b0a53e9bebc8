/*
 * Drives a low-balance overlay by exposing, from one balance stream, whether the balance is real
 * and a formatted limit amount, plus a progress flag for the UI. When depositOpener fires, it
 * launches runDepositCheck, which branches on the first balance emission. For a real balance it
 * queues a navigation command that opens the deposit screen and closes the "lowBalance" overlay.
 * Otherwise it tops the balance up by the per-currency limit through billing and closes the
 * overlay on success, with inProgress true while that request runs.
 */
package com.quavenor.rollover.info

import androidx.compose.foundation.pager.a0_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.BillingRequests
import com.quavenor.core.Router
import com.quavenor.core.analytics.entry_source.DepositOpenedSource
import com.quavenor.core.data.mediators.BalanceLimiter
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.instrument.binary.presentation.amount.vm.CoroutineErrorLogger
import com.quavenor.overlay.OverlayManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.await
import navigation.LifecycleTracker
import java.util.concurrent.CancellationException
import navigator.Navigator2

class LowBalanceRendererViewModel constructor(
    private val overlayManager: OverlayManager,
    private val router: Router,
    private val simpleNavigationUseCase: Navigator2,
    private val balanceLimiter: BalanceLimiter,
    private val billingRequests: BillingRequests,
    balanceMediator: BalanceMediator
) : ViewModel(), LifecycleTracker {
    /**
     * Lambdas queued through navigate in runDepositCheck are exposed here, each waiting for a
     * fragment to act on.
     */
    override val navigationCommands: LiveData<(IQFragment) -> Unit> = simpleNavigationUseCase.commands

    /**
     * Each collector subscribes to observeBalance anew, and runDepositCheck reads only the first
     * emission.
     */
    val balanceFlow = balanceMediator.observeBalance().asFlow().map { it.isRealBalance() }
    val limitTextFlow = balanceMediator.observeBalance().asFlow().map {
        val currency = it.currency
        // The limit is looked up and formatted in the same currency, so a currency change re-emits
        // new text.
        CurrencyFormatter.formatAmount(balanceLimiter.limit(currency).toDouble(), currency)
    }

    val inProgress: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Each call starts a new coroutine, so repeated taps can run checks concurrently.
     */
    val depositOpener: () -> Unit = {
        viewModelScope.launch { runDepositCheck(balanceMediator) }
    }

    val clickHandler = a0_2(this, 1)

    private suspend fun runDepositCheck(balanceMediator: BalanceMediator) {
        try {
            if (balanceFlow.first()) {
                // Opening the deposit screen needs a fragment, so the work is deferred into a
                // lambda.
                val navTo: (IQFragment) -> Unit = { f ->
                    router.openDeposit(f, DepositOpenedSource.TOP_PANEL, null)
                    overlayManager.close("lowBalance")
                }
                simpleNavigationUseCase.navigate(navTo)
            } else {
                inProgress.value = true

                // With no current balance there is nothing to top up, so the spinner is cleared
                // and the check ends.
                val balanceData = balanceMediator.currentBalance() ?: run {
                    inProgress.value = false
                    return
                }
                // The top-up amount is the same per-currency limit shown by limitTextFlow.
                val amount = balanceLimiter.limit(balanceData.currency)

                // This runs as a separate coroutine, so runDepositCheck returns first, and
                // failures here skip the outer catch: they reset the spinner without logging.
                viewModelScope.launch {
                    try {
                        billingRequests.topUpBalance(amount.toInt(), balanceData.balance.id).await()
                        inProgress.value = false

                        // The overlay closes only after the billing call completes without error.
                        overlayManager.close("lowBalance")
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        inProgress.value = false
                    }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is propagated, other failures stop the spinner and are logged
            throw e
        } catch (e: Throwable) {
            inProgress.value = false
            CoroutineErrorLogger.logError(viewModelScope, "Error in coroutine", e)
        }
    }
}
