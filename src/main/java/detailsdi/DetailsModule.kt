package detailsdi

import assets.AssetManager
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.details.lightforex.OrderDetailsParams
import com.quavenor.portfolio.details.lightforex.PositionDetailsParams
import com.quavenor.portfolio.details.lightforex.usecase.FromPipsCalculatorUseCase
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import profit.ProfitSnapshot

/** What the light-forex details graph makes itself: the deals' profit streams. */
class DetailsModule {

    /**
     * An open position's profit as it changes (points: the price move; PnL: its net result; after
     * closing: less the commission); an order has none yet.
     */
    fun profitSource(assets: AssetManager): FromPipsCalculatorUseCase = FromPipsCalculatorUseCase { deal ->
        when (deal) {
            is PositionDetailsParams -> PortfolioManager.Impl.getOpenPosition(deal.id).asFlow().map { position ->
                ProfitSnapshot(position.priceDelta, position.netDelta, position.marginProfit, position.netDelta - position.commission)
            }
            is OrderDetailsParams -> flowOf(ProfitSnapshot(0.0, 0.0, 0.0, 0.0))
        }
    }
}
