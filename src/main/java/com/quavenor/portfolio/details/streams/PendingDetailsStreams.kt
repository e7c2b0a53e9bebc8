/*
 * Builds the detail streams for one pending order, identified by orderId. The hot `details` stream
 * pairs each distinct order update with its asset's first emission and that asset's loaded
 * currency, and most methods here derive from it, so their subscribers share one upstream. The
 * first-style methods take one emission and finish, while the price and chart streams restart only
 * when the order's assetId changes. loadPositionMaybe reads the order stream directly, and
 * completeAll cancels the order found in the first details.
 */
package com.quavenor.portfolio.details.streams

import b20.MarginItem
import b20.PriceInfo
import com.quavenor.core.ChartCommonHelper
import com.quavenor.core.Core
import com.quavenor.core.ext.asHotFlowable
import com.quavenor.core.getAppContext
import com.quavenor.core.gl.ChartWindow
import com.quavenor.core.gl.ProChartCallback
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.PositionFormat
import com.quavenor.portfolio.UIConfig
import com.quavenor.portfolio.position.Order
import d20.DetailsStreams
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import le.CoreComponents
import ne.tagOf

class PendingDetailsStreams(
    val orderId: String,
    uiConfig: UIConfig,
    positionFormat: PositionFormat
) : DetailsStreams(uiConfig, positionFormat) {
    companion object {
        val TAG = tagOf(PendingDetailsStreams::class)
    }

    val marginInstrumentRepository = Core.instance.marginInstrumentRepository
    val marginTradingUi = CoreComponents.get(getAppContext()).marginTradingUi

    // Shared stream of the pending order together with its asset and currency
    val details = PortfolioManager.observeOrder(orderId)
        .distinctUntilChanged()
        .switchMapSingle { order ->
            observeDistinctAsset(order)
                .firstOrError()
                .flatMap { (_, asset) ->
                    marginInstrumentRepository.loadCurrency(asset)
                        .map { currency ->
                            OrderInfo(
                                order = order,
                                asset = asset,
                                currency = currency
                            )
                        }
                }
        }
        .asHotFlowable()

    override fun getTag() = TAG

    /**
     * Skips details whose asset carries a different assetId than the order and returns the first
     * order that matches. If details completes before a match arrives, the Single errors.
     */
    override fun firstDetails(): Single<Order> {
        return details
            .filter { it.order.assetId == it.asset.assetId }
            .map { it.order }
            .firstOrError()
    }

    override fun observeDetails(): Flowable<OrderInfo> {
        return details
            .map {
                // A side effect on every emission: the instrument is ensured for the current
                // asset, and the same OrderInfo passes through unchanged.
                marginInstrumentRepository.ensureInstrument(it.asset)
                it
            }
    }

    /**
     * Built only from the first details, using that order's instrumentType and assetId. Later
     * order updates are ignored.
     */
    override fun loadFirstMargin(): Single<MarginItem> {
        return details
            .map { MarginItem.create(marginInstrumentRepository, it.order.instrumentType, it.order.assetId) }
            .firstOrError()
    }

    override fun observeMarginItems(): Flowable<MarginItem> {
        return details
            .map { MarginItem.create(marginInstrumentRepository, it.order.instrumentType, it.order.assetId) }
    }

    /**
     * switchMap drops the previous asset's price subscription when a new assetId arrives, so
     * prices never mix across assets. bonusValue is always null here, and the price is the second
     * component of actualTick().
     */
    override fun observeLatestPrice(): Flowable<PriceInfo> {
        return details
            // Resubscribe to prices only when the asset changes
            .distinctUntilChanged { previous, current -> previous.order.assetId == current.order.assetId }
            .switchMap { info ->
                observeDistinctAsset(info.order).map { (_, asset) ->
                    val (_, lastTick) = asset.actualTick()
                    PriceInfo(
                        price = lastTick,
                        scale = asset.scale.value,
                        format = asset.formatter,
                        bonusValue = null,
                        minBuyRate = asset.minBuyRate,
                        maxSellRate = asset.maxSellRate
                    )
                }
            }
    }

    override fun firstTradingAvailability(): Single<Boolean> {
        return details
            .map { marginTradingUi.isAvailable(it.order.instrumentType) }
            .firstOrError()
    }

    /**
     * The Triple carries the same orderStream instance, so the caller can keep following order
     * updates. If the order stream completes without an order, or the asset emits nothing, the
     * Maybe is empty.
     */
    override fun loadPositionMaybe() =
        PortfolioManager.observeOrder(orderId).let { orderStream ->
            orderStream
                .firstElement()
                .flatMap { order -> observeDistinctAsset(order).firstElement() }
                .map { (order, asset) -> Triple(order, asset, orderStream) }
        }

    override fun observeAssetIds(): Flowable<Int> = details.map { it.order.assetId }

    /**
     * Pairs the order with each asset emission. distinctUntilChanged then drops consecutive pairs
     * that compare equal, so repeated equal asset values do not re-emit.
     */
    fun observeDistinctAsset(order: Order) =
        marginInstrumentRepository.observeAsset(order.assetId, order.instrumentType)
            .map { asset -> order to asset }
            .distinctUntilChanged()

    /**
     * Cancels the order taken from the first details. The Completable stays pending until details
     * emits, and it errors if details completes empty.
     */
    override fun completeAll(): Completable =
        details
            .firstOrError()
            .flatMapCompletable {
                PortfolioManager.cancelOrder(it.order)
            }

    /**
     * The chart reopens only on an assetId change. switchMapCompletable disposes the previous
     * openAsset before the new asset is opened.
     */
    override fun bindChart(
        window: ChartWindow,
        callback: ProChartCallback,
        commonHelper: ChartCommonHelper
    ): Completable =
        details
            .distinctUntilChanged { previous, current -> previous.order.assetId == current.order.assetId }
            .switchMapCompletable { info ->
                commonHelper.openAsset(window, callback, info.asset, info.order.instrumentType)
            }

    /**
     * Snapshot of one order with the asset and currency resolved for it.
     */
    class OrderInfo(
        val order: Order,
        val asset: Asset,
        val currency: Currency
    )
}
