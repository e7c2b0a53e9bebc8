/*
 * Builds the view model of a pending margin order's vertical details on demand. The viewModel
 * adapter wraps a lambda that, each time it runs, reads the default asset manager once and hands
 * it to the view model and to a new UpdateOrderUseCaseImpl. That use case also gets the order id,
 * instrument type, asset id, starting price, quantity, TP/SL levels, trading requests and margin
 * calculations.
 */
package i20

import c9.AssetDependencies
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.TradingServiceHolder
import com.quavenor.margin.calculations.MarginCalculations
import com.quavenor.portfolio.details.viewcontroller.body.analytics.DealType
import com.quavenor.portfolio.details.viewcontroller.body.vertical_order_margin_cfd.UpdateOrderUseCaseImpl
import com.quavenor.portfolio.details.viewcontroller.body.vertical_order_margin_cfd.VerticalMarginPendingComponent
import com.quavenor.portfolio.details.viewcontroller.body.vertical_order_margin_cfd.VerticalMarginPendingViewModel
import di.DisposableContainer
import le.CoreDependencies
import n7.PagerInspectionLambda
import ne.ViewModelFactoryAdapter
import unnamed.AnalyticsTracker

/**
 * The hand-wired graph of a pending margin order's vertical details: its view model edits the
 * order (starting from [pendingPrice], [quantity] and [tpsl]) through an [UpdateOrderUseCaseImpl].
 */
class VerticalMarginPendingComponentImpl(
    private val assetDependencies: AssetDependencies,
    private val coreDependencies: CoreDependencies,
    private val tradingRequests: TradingServiceHolder,
    pendingPrice: Double,
    quantity: Double,
    tpsl: TpslParams,
    instrumentType: InstrumentType,
    orderId: Long,
    assetId: Int,
    dealType: DealType,
    calculations: MarginCalculations,
) : VerticalMarginPendingComponent {

    /**
     * The lambda captures the constructor values, so every view model it builds starts from the
     * same order values.
     */
    override val viewModel: ViewModelFactoryAdapter<VerticalMarginPendingViewModel> = ViewModelFactoryAdapter {
        // Read once per build, so the view model and the use case get the same asset manager
        // reference.
        val assetManager = assets.AssetManager.Default
        // Each build also makes a fresh DisposableContainer inside its own use case.
        VerticalMarginPendingViewModel(
            assetId,
            instrumentType,
            assetManager,
            UpdateOrderUseCaseImpl(
                orderId, instrumentType, assetId, pendingPrice, quantity, tradingRequests,
                DisposableContainer(), calculations, assetManager, tpsl,
            ),
            AnalyticsTracker,
        )
    }

    /**
     * An anonymous object that overrides nothing, so it behaves only as PagerInspectionLambda's
     * own defaults define.
     */
    override val marginState: PagerInspectionLambda = object : PagerInspectionLambda {}
}
