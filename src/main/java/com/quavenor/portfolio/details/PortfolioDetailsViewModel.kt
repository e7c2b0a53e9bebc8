package com.quavenor.portfolio.details

import androidx.lifecycle.MutableLiveData
import assets.AssetManager
import assets.displayName
import com.quavenor.bloc.trading.TradingBloc
import com.quavenor.core.analytics.sla.ClosePositionSource
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.PositionFormat
import com.quavenor.portfolio.position.Position
import details.HeaderState
import details.MarginalOpenState
import details.OrderDetails
import details.PnlColors
import di.AppSchedulers
import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables
import liveevent.LiveEvent
import viewmodel.BaseViewModel
import java.util.Locale
import kotlin.math.sign

/**
 * The state of the details screen of one open position ([positionId]), from the portfolio's open
 * positions, the asset (name and precision) and the running sales: the header, the live values and
 * the sell footer's actions. When the position leaves the portfolio (sold here or elsewhere) the
 * screen is told to close.
 */
class PortfolioDetailsViewModel(
    private val positionId: String,
    private val portfolioManager: PortfolioManager,
    private val assetManager: AssetManager,
    private val colors: PnlColors
) : BaseViewModel() {

    val headerState = MutableLiveData<HeaderState>()
    val orderDetails = MutableLiveData<OrderDetails?>()
    val events = LiveEvent<Event>()

    /** The position as last seen, with its asset's name. */
    var position: Position? = null
        private set
    /** The position's asset name, once known. */
    var assetName: String = ""
        private set
    private var asset: Asset? = null
    private var started = false

    fun start() {
        if (started) return
        started = true
        val position = portfolioManager.getOpenPositionsList()
            .map { list -> listOfNotNull(list.firstOrNull { it.id == positionId }) }
        val assets = assetManager.observeAssets()
            .startWith(emptyMap<InstrumentType, Map<Int, Asset>>())
        disposeOnCleared(
            Flowables.combineLatest(position, assets, TradingBloc.sellPositionTasks.startWith(emptyMap<String, Nothing>()))
                .subscribeOn(AppSchedulers.bg)
                .observeOn(AppSchedulers.ui)
                .subscribe({ (found: List<Position>, all: Map<InstrumentType, Map<Int, Asset>>, selling: Map<String, *>) ->
                    val p = found.firstOrNull()
                    if (p == null) {
                        // seen before and now gone: the position was closed
                        if (this.position != null) events.value = Event.Closed
                        return@subscribe
                    }
                    val asset = all[p.instrumentType]?.get(p.assetId)
                    show(p, asset, !selling.containsKey(p.id))
                }, {})
        )
    }

    private fun show(p: Position, asset: Asset?, sellEnabled: Boolean) {
        position = p
        this.asset = asset
        assetName = asset?.displayName() ?: "#${p.assetId}"
        val precision = asset?.precision ?: DEFAULT_PRECISION
        headerState.value = MarginalOpenState(p.isLong, format(p.count, 2), PositionFormat.formatNumber(p.openPrice, precision))
        val change = if (p.openPrice != 0.0) (p.currentPrice - p.openPrice) / p.openPrice * 100 else 0.0
        val pnl = p.marginPnl
        orderDetails.value = OrderDetails(
            currentValue = PositionFormat.formatNumber(p.currentPrice, precision),
            changeValue = String.format(Locale.US, "%+.2f%%", change),
            profitValue = String.format(Locale.US, "%+.2f", pnl),
            direction = pnl.sign.toInt(),
            colors = colors,
            sellEnabled = sellEnabled
        )
    }

    /**
     * Sell: straight away, or after the user confirms when the sell-with-confirmation setting asks
     * for it (the screen shows the confirmation and calls [sell]).
     */
    fun onSellClick() {
        val p = position ?: return
        if (TradingBloc.requiresSellConfirmation(p.instrumentType, p.marginPnl)) {
            events.value = Event.ConfirmSell(p.id, assetName, p.instrumentType)
        } else {
            sell()
        }
    }

    /** Closes the position at the server; a failure brings the Sell button back. */
    fun sell() {
        val p = position ?: return
        disposeOnCleared(
            TradingBloc.sell(p, ClosePositionSource.VERTICAL_PORTFOLIO)
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.ui)
                .subscribe({}, { events.value = Event.SellFailed })
        )
    }

    /** Open more: the position's asset in the trade room (once the asset is known), leaving the details. */
    fun onOpenMoreClick() {
        val asset = asset ?: return
        events.value = Event.OpenAsset(asset)
    }

    private fun format(value: Double, decimals: Int): String =
        String.format(Locale.US, "%.${decimals}f", value).trimEnd('0').trimEnd('.')

    sealed class Event {
        object Closed : Event()
        object SellFailed : Event()
        class ConfirmSell(val id: String, val assetName: String, val instrumentType: InstrumentType) : Event()
        class OpenAsset(val asset: Asset) : Event()
    }

    companion object {
        const val DEFAULT_PRECISION = 5
    }
}
