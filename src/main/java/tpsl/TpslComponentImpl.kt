package tpsl

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.order.OrderSide
import com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl.TpslComponent
import com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl.TpslViewModelProvider
import le.CoreDependencies
import prefs.PrefsStoreFactory
import tpslstate.TpslStateProvider

/**
 * The TP/SL block's graph for one deal side: its view model, the state it follows and the price it
 * measures from, made lazily by [module].
 */
@Suppress("UNUSED_PARAMETER")
class TpslComponentImpl(
    private val module: TpslFactory,
    coreDependencies: CoreDependencies,
    assetDependencies: PrefsStoreFactory.Store,
    private val orderSide: OrderSide,
    private val isTakeProfit: Boolean,
    instrumentType: InstrumentType,
    tpslSource: trading.TpslSource,
    private val activeId: String,
    private val positionId: String,
    private val assetId: Int
) : TpslComponent {
    override val viewModelProvider: TpslViewModelProvider by lazy { module.viewModelProvider(isTakeProfit) }
    override val stateProvider: TpslStateProvider by lazy { module.stateProvider(activeId, positionId) }
    override val pricingSource: PricingSource by lazy { module.pricingSource(assetId, orderSide) }
}
