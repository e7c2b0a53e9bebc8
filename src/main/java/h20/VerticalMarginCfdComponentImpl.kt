/*
 * Builds the vertical-details graph of an open margin CFD position by hand, straight from
 * constructor arguments. The view model receives the position's ids, instrument type, deal type,
 * TP/SL params and calculations unchanged.
 */
package h20

import c9.AssetDependencies
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.TradingServiceHolder
import com.quavenor.margin.calculations.MarginCalculations
import com.quavenor.portfolio.details.viewcontroller.body.analytics.DealType
import com.quavenor.portfolio.details.viewcontroller.body.vertical_margin_cfd.VerticalMarginCfdComponent
import i20.TpslParams
import le.CoreDependencies
import n7.PagerInspectionLambda

/** The hand-wired graph of an open margin CFD position's vertical details. */
class VerticalMarginCfdComponentImpl(
    private val assetDependencies: AssetDependencies,
    private val coreDependencies: CoreDependencies,
    private val tradingRequests: TradingServiceHolder,
    instrumentType: InstrumentType,
    positionId: Long,
    assetId: Int,
    dealType: DealType,
    tpslParams: TpslParams,
    calculations: MarginCalculations,
) : VerticalMarginCfdComponent {

    /**
     * Created eagerly at construction, so each component instance holds exactly one view model for
     * its whole life.
     */
    override val viewModel: VerticalMarginCfdViewModel =
        VerticalMarginCfdViewModel(positionId, assetId, instrumentType, dealType, tpslParams, calculations)

    /**
     * An anonymous PagerInspectionLambda with no members of its own, made once per component.
     */
    override val marginState: PagerInspectionLambda = object : PagerInspectionLambda {}
}
