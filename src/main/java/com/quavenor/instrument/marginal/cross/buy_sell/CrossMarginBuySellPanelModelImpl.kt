/*
 * Backs a cross-margin buy/sell panel, exposing Compose-backed texts, loading flags, click actions
 * and button ids through IsolatedMarginControls. Construction starts two collections in the
 * injected scope: one follows the instrument stream, and one turns position-loading states into
 * per-button loader flags. Each click action funnels into performBuySell, which waits for the
 * first pending value and hands it to buyMarginalUseCase with the direction and long-click flag.
 * Cancelling the scope stops both collections and any click still waiting.
 */
package com.quavenor.instrument.marginal.cross.buy_sell

import lambdas.TabsContentLambda
import androidx.compose.runtime.mutableStateOf
import com.quavenor.instrument.binary.presentation.amount.vm.CoroutineErrorLogger
import com.quavenor.instrument.marginal.BuyMarginalUseCase
import com.quavenor.instrument.marginal.DebugMenuViewModel
import com.quavenor.margin.format.MarginFormat
import logging.Logger
import controls.IsolatedMarginControls
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.reactive.awaitFirst
import usecase.MediatorApplyTpslUseCase
import pending.PendingRepository

internal class CrossMarginBuySellPanelModelImpl(
    private val repository: DebugMenuViewModel,
    private val pendingRepository: PendingRepository,
    private val formatFactory: MarginFormat.Factory,
    private val buyMarginalUseCase: BuyMarginalUseCase,
    private val loaderOpenPositionUseCase: MediatorApplyTpslUseCase,
    private val scope: CoroutineScope
) : IsolatedMarginControls {

    /**
     * Compose state, so composables reading these through the getters recompose on change; nothing
     * in this class writes them, and they start empty.
     */
    private val buyText = mutableStateOf("")
    private val sellText = mutableStateOf("")
    private val spread = mutableStateOf("")

    private val isBuyLoading = mutableStateOf(false)
    private val isSellLoading = mutableStateOf(false)

    init {
        // Each new instrument value switches to a fresh inner stream, dropping the previous one.
        repository.instrumentStream
            .switchMap(JobResolverChain(TabsContentLambda(this, 3), 0))
            .asFlow()
            .catch { Logger.d(TAG, "Can't update quotes", it) }
            .launchIn(scope)

        scope.launch {
            // runCatching would also swallow coroutine cancellation, which is why the failure
            // branch rethrows it.
            runCatching {
                loaderOpenPositionUseCase.loadingStates()
                    .asFlow()
                    .collectLatest {
                        // Only the button matching the pending position's direction shows the loader
                        isBuyLoading.value = it.isLoading && it.isBuy
                        // When nothing is loading, both flags fall back to false, e.g.
                        // isLoading=false gives false for buy and sell.
                        isSellLoading.value = it.isLoading && !it.isBuy
                    }
            }.onFailure {
                if (it is CancellationException) throw it
                CoroutineErrorLogger.logError(scope, "Error in coroutine", it)
            }
        }
    }

    override fun isBuyLoading(): Boolean {
        return isBuyLoading.value
    }

    override fun isSellLoading(): Boolean {
        return isSellLoading.value
    }

    /**
     * Built once as fields, so each getter returns the same lambda instance on every call.
     */
    val buyAction: (() -> Unit) = {
        performBuySell(isCall = true, isLongClick = false)
    }

    val sellAction: (() -> Unit) = {
        performBuySell(isCall = false, isLongClick = false)
    }

    val buyLongAction: (() -> Unit) = {
        performBuySell(isCall = true, isLongClick = true)
    }

    val sellLongAction: (() -> Unit) = {
        performBuySell(isCall = false, isLongClick = true)
    }

    private val buyButtonIds = IsolatedMarginControls.ButtonIds(
        amountButtonId = "buyCrossMarginIqButton",
        ppButtonId = "pendingPriceBuyCrossIqButton",
        priceButtonId = "textBuyCrossIqButton"
    )

    private val sellButtonIds = IsolatedMarginControls.ButtonIds(
        amountButtonId = "sellCrossMarginIqButton",
        ppButtonId = "pendingPriceSellCrossIqButton",
        priceButtonId = "textSellCrossIqButton"
    )

    override fun getBuyText(): String {
        return buyText.value
    }

    override fun getBuyAction(): () -> Unit {
        return buyAction
    }

    override fun getBuyLongAction(): () -> Unit {
        return buyLongAction
    }

    override fun getBuyButtonIds(): IsolatedMarginControls.ButtonIds {
        return buyButtonIds
    }

    override fun getSpread(): String {
        return spread.value
    }

    override fun getSellText(): String {
        return sellText.value
    }

    override fun getSellButtonIds(): IsolatedMarginControls.ButtonIds {
        return sellButtonIds
    }

    override fun getSellAction(): () -> Unit {
        return sellAction
    }

    override fun getSellLongAction(): () -> Unit {
        return sellLongAction
    }

    private fun performBuySell(
        isCall: Boolean,
        isLongClick: Boolean
    ) {
        // Each click launches its own coroutine, so two quick clicks lead to two buyClicked calls;
        // awaitFirst fails with NoSuchElementException if the stream completes without emitting.
        scope.launch {
            val instrument = pendingRepository.pendingEnabledStream()
                .awaitFirst()
            buyMarginalUseCase.buyClicked(instrument, isCall, isLongClick)
        }
    }
}
