package com.quavenor.portfolio.details.lightforex.usecase

import assets.AssetManager
import assets.displayName
import com.quavenor.bloc.trading.OrderBloc
import com.quavenor.bloc.trading.TradingBloc
import com.quavenor.core.analytics.sla.ClosePositionSource
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.details.DealUpdate
import com.quavenor.portfolio.details.lightforex.DetailsParams
import com.quavenor.portfolio.details.lightforex.OrderDetailsParams
import com.quavenor.portfolio.details.lightforex.PositionDetailsParams
import com.quavenor.portfolio.details.lightforex.TopBarData
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import profit.ProfitSnapshot

/** The deal's profit, from the stream source its graph makes. */
class PositionStreamUseCase(private val source: Provider<FromPipsCalculatorUseCase>) : FromPipsCalculatorUseCase {
    override fun profit(deal: DetailsParams): Flow<ProfitSnapshot> = source.get().profit(deal)
}

/** The deal's data: its profit ([stream]) and, for a position, the position as it changes. */
class PositionDataUseCase(
    private val portfolioProvider: Provider<PortfolioManager>,
    private val combined: Provider<*>,
    private val stream: PositionStreamUseCase,
) : FromPipsCalculatorUseCase by stream {

    val portfolio: PortfolioManager get() = portfolioProvider.get()

    fun position(deal: PositionDetailsParams): Flow<Position> = portfolio.getOpenPosition(deal.id).asFlow()
}

/** Closes the deal: sells the position or cancels the order. */
class PositionActionsUseCase(
    private val stream: PositionStreamUseCase,
    private val combined: Provider<*>,
    private val portfolio: Provider<PortfolioManager>,
    private val currency: Provider<Flowable<Currency>>,
) : CloseDealsUseCase {
    override suspend fun invoke(deal: DetailsParams): Result<Unit> = runCatching {
        when (deal) {
            is PositionDetailsParams -> TradingBloc.sell(deal.position, ClosePositionSource.VERTICAL_PORTFOLIO).await()
            is OrderDetailsParams -> OrderBloc.cancel(deal.order).await()
        }
    }
}

/** What becomes of the deal: an order's position, once the order is filled (a position stays as it is). */
class PositionStateUseCase(
    private val instruments: Provider<AssetManager>,
    private val orders: Provider<OrderBloc>,
    private val combined: Provider<*>,
) : StreamProvider {
    override fun getStream(deal: DetailsParams): Flowable<DealUpdate> = when (deal) {
        is PositionDetailsParams -> Flowable.empty()
        is OrderDetailsParams -> PortfolioManager.positions
            .concatMapIterable { positions -> positions.filter { it.positionId == deal.order.positionId } }
            .map { DealUpdate.PositionAvailable(it) }
    }
}

/** The top bar: the deal's asset and its id. */
class PositionRefreshUseCase(private val combined: Provider<out Pair<AssetManager, *>>) : GetTopBarDataUseCase {
    override suspend fun invoke(deal: DetailsParams): TopBarData {
        val asset = combined.get().first.getAsset(deal.assetId, deal.instrumentType).awaitSingleOrNull()
        return TopBarData(asset?.displayName().orEmpty(), "#${deal.positionId}")
    }
}
