/*
 * Backs the details screen for a single deal, which is either an open position or a pending order,
 * chosen by the `DetailsParams` subtype. Display data comes from use-case flows set up at
 * construction. At start it reads the deal stream once and may redirect to the position's details.
 * `save` applies take-profit and stop-loss and reports Loading, then Error or Success, through a
 * shared event flow. The close, chart and copy handlers each launch their work in
 * `viewModelScope`.
 */
package com.quavenor.portfolio.details.lightforex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import assets.AssetManager
import com.google.common.collect.ImmutableList
import com.quavenor.R
import com.quavenor.core.ITradeRoomRouter
import com.quavenor.core.ext.launchCatchingIgnoreCancellation
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.showMessage
import com.quavenor.core.showToast
import com.quavenor.core.util.ClipboardHelper
import com.quavenor.dialog.confirmsell.ConfirmSellDialog
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.details.DealUpdate
import com.quavenor.portfolio.details.PortfolioDetailsAnalytics
import com.quavenor.portfolio.details.lightforex.usecase.CloseDealsUseCase
import com.quavenor.portfolio.details.lightforex.usecase.GetHeaderDataUseCase
import com.quavenor.portfolio.details.lightforex.usecase.GetInfoDataUseCase
import com.quavenor.portfolio.details.lightforex.usecase.GetPnlUseCaseImpl
import com.quavenor.portfolio.details.lightforex.usecase.GetTopBarDataUseCase
import com.quavenor.portfolio.details.lightforex.usecase.StreamProvider
import com.quavenor.tpsl.api.Tpsl
import com.quavenor.tpsl.api.TpslChangeSource
import com.quavenor.widgets_compose.LoadState
import com.quavenor.core.CoreServices
import errors.ErrorMessageProvider
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.reactive.awaitFirstOrNull
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingle
import kotlinx.coroutines.rx2.awaitSingleOrNull
import tpslusecase.createOrderTpslParams
import tpslusecase.createPositionTpslParams
import java.math.BigDecimal
import usecase.ApplyTpslUseCase

class LightForexDetailsViewModel(
    private val deal: DetailsParams,
    getHeaderDataUseCase: GetHeaderDataUseCase,
    getInfoDataUseCase: GetInfoDataUseCase,
    getPnlUseCase: GetPnlUseCaseImpl,
    private val getTopBarDataUseCase: GetTopBarDataUseCase,
    private val assetManager: AssetManager,
    private val detailsRouter: DetailsRouter,
    private val closeDealsUseCase: CloseDealsUseCase,
    private val streamProvider: StreamProvider,
    private val applyTpslUseCase: ApplyTpslUseCase,
    private val getErrorMessage: ErrorMessageProvider,
    private val portfolioManager: PortfolioManager,
    private val portfolioDetailsAnalytics: PortfolioDetailsAnalytics
) : ViewModel(), LightForexDetailsActions {
    val router: DetailsRouter = detailsRouter
    /**
     * The flow is cold, so each collector calls `getTopBarDataUseCase` again and gets one value.
     */
    val topBarData: Flow<TopBarData> = flow { emit(getTopBarDataUseCase(deal)) }
    val headerData: Flow<List<DetailsItem>> = getHeaderDataUseCase.invoke(deal)
    val pnl: Flow<PnlData> = getPnlUseCase.invoke(deal)
    /**
     * Position info stays a live flow, while order info is computed once and wrapped in a
     * single-emission flow.
     */
    val infoData: Flow<ImmutableList<DetailsItem>> = when (deal) {
        is PositionDetailsParams -> getInfoDataUseCase.getInfoForPosition(deal)
        is OrderDetailsParams -> flowOf(ImmutableList.copyOf(getInfoDataUseCase.getInfoForOrder(deal.order)))
    }

    init {
        // Switches to the position's details once the deal stream reports a position
        viewModelScope.launchCatchingIgnoreCancellation {
            // Only the first stream element is inspected. If that first update is not
            // `PositionAvailable`, later updates never trigger the redirect.
            val update = streamProvider.getStream(deal).firstElement().awaitSingleOrNull()
            (update as? DealUpdate.PositionAvailable)?.let {
                detailsRouter.openDetails(PositionDetailsParams(it.position))
            }
        }
    }

    /**
     * There is no replay, so events emitted while nothing collects are lost. With `DROP_OLDEST`,
     * `tryEmit` never suspends or fails. If a slow collector lets Loading, Error and Success pile
     * up, only the last two are kept.
     */
    private val events: MutableSharedFlow<LoadState<Tpsl?>> = MutableSharedFlow(
        extraBufferCapacity = 2,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override fun getEvents(): MutableSharedFlow<LoadState<Tpsl?>> {
        return events
    }

    /**
     * `amount` and `price` are used only for pending orders and are ignored for positions.
     */
    override fun save(
        amount: BigDecimal,
        price: BigDecimal,
        tpsl: Tpsl?
    ) {
        // Thrown failures, such as a failed asset lookup, surface as an Error with the exception
        // message or an empty string. Failures returned in a `Result` go through `getErrorMessage`
        // below instead.
        viewModelScope.launchCatchingIgnoreCancellation(
            onError = { e -> events.tryEmit(LoadState.Error(e.message ?: "", null)) }
        ) {
            events.tryEmit(
                LoadState.Loading
            )
            val asset = assetManager.getAsset(
                assetId = deal.assetId,
                instrumentType = deal.instrumentType
            ).awaitSingle()
            // Analytics are recorded before the change is applied, so a change that later fails is
            // still tracked.
            reportTpslChange(asset, tpsl)
            val result = when (deal) {
                is PositionDetailsParams -> applyPosition(deal.position.id, tpsl)
                is OrderDetailsParams -> applyOrder(deal.order.id, tpsl, amount, price)
            }
            // A `Result` is either a failure or a success, so exactly one of these two branches
            // emits.
            result.exceptionOrNull()?.let {
                events.tryEmit(LoadState.Error(getErrorMessage(it), null))
            }
            if (result.isSuccess) {
                events.tryEmit(LoadState.Success(tpsl))
            }
        }
    }

    /**
     * Takes the order's id and fails with an `IllegalArgumentException` carrying that id when no
     * pending position matches it. The params are rebuilt with the edited amount and price. The
     * new take-profit and stop-loss go as the second argument, with null treated as `Tpsl.EMPTY`.
     */
    private suspend fun applyOrder(positionId: String, tpsl: Tpsl?, amount: BigDecimal, price: BigDecimal): Result<Tpsl> {
        val order = portfolioManager.getPendingPosition(positionId).awaitFirstOrNull()
            ?: return Result.failure(IllegalArgumentException(positionId))
        val params = createOrderTpslParams(order, TpslChangeSource.VERTICAL_PORTFOLIO).copy(
            amount = amount.toDouble(),
            pendingPrice = price.toDouble(),
            tpsl = Tpsl.EMPTY,
        )
        return applyTpslUseCase.invoke(params, tpsl ?: Tpsl.EMPTY)
    }

    /**
     * Like `applyOrder` but for open positions. It keeps the position's own params, since there is
     * no amount or price to override.
     */
    private suspend fun applyPosition(positionId: String, tpsl: Tpsl?): Result<Tpsl> {
        val position = portfolioManager.getOpenPosition(positionId).awaitFirstOrNull()
            ?: return Result.failure(IllegalArgumentException(positionId))
        val params = createPositionTpslParams(position, TpslChangeSource.VERTICAL_PORTFOLIO)
        return applyTpslUseCase.invoke(params, tpsl ?: Tpsl.EMPTY)
    }

    private fun reportTpslChange(asset: Asset, tpsl: Tpsl?) {
        // Nothing is tracked when `tpslAnalytics` is null.
        portfolioDetailsAnalytics.tpslAnalytics?.trackTpslChange(
            asset,
            tpsl?.takeProfit?.value,
            tpsl?.stopLoss?.value,
            TpslChangeSource.VERTICAL_PORTFOLIO,
            deal.isMarginal()
        )
    }

    /**
     * Confirms with the user before closing. A missing asset still shows the dialog, with an empty
     * name.
     */
    private fun onCloseTrade() {
        viewModelScope.launchCatchingIgnoreCancellation {
            // `isLong()` true selects the ORDER type, otherwise POSITION.
            val type = if (deal.isLong()) ConfirmSellDialog.Type.ORDER else ConfirmSellDialog.Type.POSITION
            portfolioDetailsAnalytics.showConfirmSell(deal.positionId, true, type)
            val asset = assetManager.getAsset(deal.assetId, deal.instrumentType).awaitSingleOrNull()
            val confirmed = detailsRouter.confirmClose(deal.id,
                deal.instrumentType,
                asset?.let { CoreServices.nameOf(it) } ?: "",
                deal.isLong())
            // A declined confirmation ends here, with no close call and no message.
            if (!confirmed) {
                return@launchCatchingIgnoreCancellation
            }
            val result = closeDealsUseCase(deal)
            // Only when `isLong()` is true does success show the toast, wait 250 ms and close the
            // screen. Otherwise the screen stays open.
            result.onSuccess {
                if (deal.isLong()) {
                    showToast(R.string.order_was_canceled)
                    delay(250L)
                    detailsRouter.close()
                }
            }
            result.exceptionOrNull()?.let {
                // Close failures are shown as a message with the exception text, or its `toString`
                // when the message is null.
                showMessage(1, it.message ?: it.toString())
            }
        }
    }

    private fun onCopyPositionId(label: String) {
        viewModelScope.launchCatchingIgnoreCancellation {
            // Copies the string form of `deal.positionId` under the given clipboard label.
            ClipboardHelper.copyToClipboard(label, deal.positionId.toString())
        }
    }

    private fun onOpenChart() {
        viewModelScope.launchCatchingIgnoreCancellation {
            val type = if (deal.isLong()) ConfirmSellDialog.Type.ORDER else ConfirmSellDialog.Type.POSITION
            portfolioDetailsAnalytics.reportOpenChart(deal.positionId, true, type)
            // If the asset cannot be found, nothing opens, but the analytics event above has
            // already been sent.
            val asset = assetManager.getAsset(
                assetId = deal.assetId,
                instrumentType = deal.instrumentType,
            ).awaitSingleOrNull() ?: return@launchCatchingIgnoreCancellation
            // The chart opens only after `openAsset` completes.
            ITradeRoomRouter.openAsset(asset).await()
            detailsRouter.openChart(asset)

        }
    }

    /**
     * Handlers are stored as properties so the UI gets the same lambda instances on every access.
     */
    val closeTradeHandler = { onCloseTrade() }
    val openChartHandler = { onOpenChart() }
    val copyPositionIdHandler = { label: String -> onCopyPositionId(label) }
}
