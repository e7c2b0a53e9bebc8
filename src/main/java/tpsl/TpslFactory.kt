package tpsl

import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.microservices.trading.response.order.OrderSide
import com.quavenor.core.rx.DisposableUseCase
import com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl.OrderSelectedTypeUseCase
import com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl.PositionSelectedTypeUseCase
import com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl.PrefillPositionTPSLUseCase
import com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl.TpslViewModelProvider
import com.quavenor.portfolio.PortfolioManager
import tpslstate.TpslStateProvider

/** The TP/SL block's module: how the block's pieces are made from its deal. */
class TpslFactory {

    fun pricingSource(assetId: Int, orderSide: OrderSide): PricingSource =
        PricingSource(assetId, orderSide, QuotesManager.Impl)

    /**
     * An open position's block follows the position and starts from its limits; a pending order's block
     * follows the order; a new deal's block has neither.
     */
    fun stateProvider(activeId: String, positionId: String): TpslStateProvider {
        val portfolio = PortfolioManager.Impl.getPortfolioManager()
        return when {
            positionId.isNotEmpty() -> TpslStateProvider(
                PositionSelectedTypeUseCase(positionId, portfolio, DisposableUseCase()),
                PrefillPositionTPSLUseCase(positionId, portfolio)
            )
            activeId.isNotEmpty() -> TpslStateProvider(
                OrderSelectedTypeUseCase(activeId, portfolio, DisposableUseCase()),
                null
            )
            else -> TpslStateProvider(null, null)
        }
    }

    fun viewModelProvider(isTakeProfit: Boolean): TpslViewModelProvider = TpslViewModelProvider(isTakeProfit)
}
