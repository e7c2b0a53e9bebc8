/*
 * Turns top panel data into a stream of content for its first position. Math for all positions is
 * computed once, shared by reference count and cached on the data, then narrowed to the first
 * position's id. Each math update picks margin or plain pnl by instrument type. It then either
 * hands the builder to the rollover model factory or fills the value, sell and invest fields
 * itself. With no positions, one empty model is emitted.
 */
package com.quavenor.view.toppanel

import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.Sign
import com.quavenor.core.ext.mapNotNull
import com.quavenor.core.ext.shareRefCount
import com.quavenor.core.microservices.trading.response.asset.HasRolloverSupport
import com.quavenor.core.util.InstrumentTypeUtils
import content.ContentBuilder
import content.ContentResult
import io.reactivex.Flowable

/**
 * Creates the top panel content for the first position of the data.
 */
internal class ModelMapper(
    private val useCase: TopPanelPositionUseCase
) : (TopPanelData) -> Flowable<ContentResult> {

    /**
     * Math updates with no entry for the first position's id are dropped, so nothing is emitted
     * until that id appears.
     */
    override fun invoke(data: TopPanelData): Flowable<ContentResult> =
        data.positions.firstOrNull()?.let { p ->
            val positionId = p.getId()
            (data.mathStream ?: data.mathProvider
                .positionsMath(data.positions)
                .shareRefCount()
                .also {
                    // Storing the shared stream on the data lets later calls reuse one upstream
                    // subscription instead of building new math.
                    data.mathStream = it
                })
                .mapNotNull { mathById -> mathById[positionId] }
                .map { math ->
                    val formatter = useCase.formatterProvider.forType(data.asset.instrumentType)
                    val asset = data.asset
                    val isAvailable = math.isAvailable(asset)
                    val position = math.position
                    val hasRollover = position.hasRollover()
                    val isMarginal = InstrumentTypeUtils.isMarginal(useCase.typeConfig, position.instrumentType)
                    // Marginal types, judged by the type config, use margin pnl and margin titles;
                    // all other types use plain pnl and plain titles.
                    val pnl = if (isMarginal) math.marginPnl else math.pnl
                    val currency = data.currency
                    val sign = Sign.fromValue(pnl, currency.precision, true)
                    val builder = ContentBuilder()
                    builder.pnlTitle = if (isMarginal) formatter.marginPnlTitle() else formatter.pnlTitle()
                    // value starts as the investment and is replaced by the sell value only for
                    // non-marginal positions in the non-rollover branch.
                    var value = math.invest
                    builder.invest = value
                    builder.pnl = formatter.formatPnl(pnl, currency)
                    builder.pnlColor = formatter.color(sign)
                    // The rollover path needs the feature flag, an asset with rollover support,
                    // and either available rollover or an existing one; whatever create returns
                    // becomes the emitted item.
                    if (CoreServices.features().isEnabled("rollover") &&
                        asset is HasRolloverSupport &&
                        (math.isRolloverAvailable(asset) || hasRollover)
                    ) {
                        useCase.rolloverModelFactory.create(data, builder, hasRollover, asset, sequenceOf(position))
                    } else {
                        // Non-marginal positions show the sell value instead of the investment
                        if (!isMarginal) {
                            value = math.sellValue
                        }
                        // Sell colour follows the sign of the shown value, which can differ from
                        // the pnl sign used for the pnl colour.
                        val valueSign = Sign.fromValue(value, currency.precision, true)
                        builder.openValue =
                            formatter.formatValue(math.openValue, math.openDelta, currency, data.useShortFormat())
                        builder.sellValue =
                            formatter.formatValue(value, math.sellDelta, currency, data.useShortFormat())
                        builder.sellColor = formatter.color(valueSign)
                        builder.sellTitle = if (isMarginal) formatter.marginSellTitle() else formatter.sellTitle()
                        // Cached lookup whether the current position has an order
                        val hasOrder = data.hasPositionOrder ?: run {
                            // Only the first position counts, and only when positions are shown;
                            // the result is stored on the data so later emissions skip the lookup.
                            val current = (if (data.showPositions) data.positions else emptyList()).firstOrNull()
                            val result = current != null && data.positionOrders.containsKey(current.getId())
                            data.hasPositionOrder = result
                            result
                        }
                        builder.investText = formatter.formatInvest(
                            data.useShortFormat(),
                            data.canSell(),
                            hasOrder,
                            math.invest,
                            currency
                        )
                        builder.isAvailable = isAvailable
                        builder.build()
                    }
                }
        } ?: Flowable.just(TopPanelModels.EMPTY)
}
