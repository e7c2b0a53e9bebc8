package com.quavenor.portfolio.details

import androidx.lifecycle.MutableLiveData
import assets.AssetManager
import assets.displayName
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.bloc.trading.OrderBloc
import com.quavenor.bloc.trading.TradingBloc
import com.quavenor.core.analytics.sla.ClosePositionSource
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.order.OrderType
import com.quavenor.dialog.confirmsell.ConfirmSellDialog
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.PositionFormat
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import bodystate.PendingInfoEvent
import com.quavenor.tpsl.MarginTpslViewModel
import details.BodyState
import details.HeaderState
import details.MarginalOpenState
import details.MarginalPendingState
import details.OpenState
import details.OrderDetails
import details.PnlColors
import livedata.LiveEvent
import model.PendingState
import model.TrailingState
import unnamed.Clipboard
import com.quavenor.core.CoreServices
import di.AppSchedulers
import gn.CfdState
import positions.stopLoss
import positions.takeProfit
import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables
import quotes.AssetQuote
import viewmodel.BaseViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.sign

/**
 * The state of the details screen of one open position ([positionId]) or one pending order
 * ([orderId]), from the portfolio, the asset (name and precision), the running sales and, for an
 * order, the asset's quotes: the header, the live values and the sell footer's actions (for an
 * order, selling cancels it). When the deal leaves the portfolio (sold, cancelled or filled, here or
 * elsewhere) the screen is told to close.
 */
class PortfolioDetailsViewModel(
    private val positionId: String,
    private val orderId: String,
    private val portfolioManager: PortfolioManager,
    private val assetManager: AssetManager,
    val colors: PnlColors,
    private val labels: Labels
) : BaseViewModel() {

    val headerState = MutableLiveData<HeaderState>()
    val orderDetails = MutableLiveData<OrderDetails?>()
    val bodyState = MutableLiveData<BodyState>()
    val events = LiveEvent<Event>()

    /** A margin pending order's editable price, quantity and what they take (its body's fields). */
    val marginTpslViewModel = MarginTpslViewModel()

    /** The position as last seen (none for an order). */
    var position: Position? = null
        private set
    /** The order as last seen (none for a position). */
    var order: Order? = null
        private set
    /** The deal's asset name, once known. */
    var assetName: String = ""
        private set
    private var asset: Asset? = null
    private var started = false

    private val assets: Flowable<Map<InstrumentType, Map<Int, Asset>>>
        get() = assetManager.observeAssets().startWith(emptyMap<InstrumentType, Map<Int, Asset>>())

    fun start() {
        if (started) return
        started = true
        if (orderId.isNotEmpty()) startOrder() else startPosition()
    }

    private fun startPosition() {
        val position = portfolioManager.getOpenPositionsList()
            .map { list -> listOfNotNull(list.firstOrNull { it.id == positionId }) }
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
                    if (p.instrumentType.isOption()) showOption(p, asset, selling.containsKey(p.id))
                    else show(p, asset, !selling.containsKey(p.id))
                }, {})
        )
    }

    private fun startOrder() {
        val order = portfolioManager.getPendingPositions()
            .map { list -> listOfNotNull(list.firstOrNull { it.id == orderId }) }
        val quotes = order.filter { it.isNotEmpty() }
            .map { it.first().assetId }
            .distinctUntilChanged()
            .switchMap { assetId -> QuotesManager.observeQuotes(assetId).map { listOf(it) }.startWith(emptyList<AssetQuote>()) }
            .startWith(emptyList<AssetQuote>())
        disposeOnCleared(
            Flowables.combineLatest(order, assets, quotes)
                .subscribeOn(AppSchedulers.bg)
                .observeOn(AppSchedulers.ui)
                .subscribe({ (found: List<Order>, all: Map<InstrumentType, Map<Int, Asset>>, quote: List<AssetQuote>) ->
                    val o = found.firstOrNull()
                    if (o == null) {
                        // seen before and now gone: the order was cancelled or filled
                        if (this.order != null) events.value = Event.Closed
                        return@subscribe
                    }
                    show(o, all[o.instrumentType]?.get(o.assetId), quote.firstOrNull())
                }, {})
        )
    }

    private fun show(p: Position, asset: Asset?, sellEnabled: Boolean) {
        position = p
        this.asset = asset
        assetName = asset?.displayName() ?: "#${p.assetId}"
        val precision = asset?.precision ?: DEFAULT_PRECISION
        headerState.value = MarginalOpenState(p.isLong, format(p.count), PositionFormat.formatNumber(p.openPrice, precision))
        val change = if (p.openPrice != 0.0) (p.currentPrice - p.openPrice) / p.openPrice * 100 else 0.0
        val pnl = p.netDelta
        orderDetails.value = OrderDetails(
            currentValue = PositionFormat.formatNumber(p.currentPrice, precision),
            changeValue = String.format(Locale.US, "%+.2f%%", change),
            profitValue = String.format(Locale.US, "%+.2f", pnl),
            direction = pnl.sign.toInt(),
            colors = colors,
            sellEnabled = sellEnabled,
            displayValue = p.id
        )
        val stopLoss = p.stopLoss?.value?.takeIf { it > 0 }
        val takeProfit = p.takeProfit?.value?.takeIf { it > 0 }
        bodyState.value = CfdState(
            instrumentName = assetName,
            isCall = p.isLong,
            expiration = "",
            leverage = if (p.leverageValue > 0) "1:${format(p.leverageValue)}" else "",
            quantity = format(p.count),
            marginTitle = labels.margin,
            margin = money(p.marginAmount),
            overnightFee = money(p.swap),
            custodialFee = "",
            commission = money(p.commission),
            stopLoss = stopLoss?.let { PositionFormat.formatNumber(it, precision) } ?: labels.notSet,
            stopLossActive = stopLoss != null,
            takeProfit = takeProfit?.let { PositionFormat.formatNumber(it, precision) } ?: labels.notSet,
            takeProfitActive = takeProfit != null
        )
    }

    /**
     * An option: the asset (icon, name), the direction, the amount invested and the PnL coloured by
     * its sign; while its sale runs the Sell button shows progress.
     */
    private fun showOption(p: Position, asset: Asset?, selling: Boolean) {
        position = p
        this.asset = asset
        assetName = asset?.displayName() ?: "#${p.assetId}"
        val precision = asset?.precision ?: DEFAULT_PRECISION
        val direction = if (p.isCall) labels.call else labels.put
        val invested = String.format(Locale.US, "%.2f", p.investAmount)
        if (p.instrumentType == InstrumentType.TRAILING_INSTRUMENT) {
            // a trailing option: its own header (no PnL) and a body with its open time and id
            headerState.value = TrailingState(asset?.image.orEmpty(), assetName, direction, invested)
            val opened = if (p.openTime > 0) SimpleDateFormat(OPEN_TIME_FORMAT, Locale.US).format(Date(p.openTime)) else ""
            // the portfolio's position carries no win level
            bodyState.value = states.TrailingState(opened, null, invested, p)
        } else {
            // the landscape header also shows the direction, the amount invested and the strike
            val strike = p.strikePrice.takeIf { it > 0 } ?: p.openPrice
            headerState.value = OpenState(
                asset?.image.orEmpty(), assetName, direction, p.isCall, invested, PositionFormat.formatNumber(strike, precision)
            )
        }
        val pnl = p.investment
        orderDetails.value = OrderDetails(
            currentValue = if (p.currentPrice > 0) PositionFormat.formatNumber(p.currentPrice, precision) else "",
            changeValue = "",
            profitValue = String.format(Locale.US, "%+.2f", pnl),
            direction = pnl.sign.toInt(),
            colors = colors,
            sellEnabled = !selling,
            amountValue = invested,
            statusValue = String.format(Locale.US, "%+.2f", pnl),
            loading = selling,
            sellLabel = labels.sell,
            rolloverActivated = p.isRolledOver
        )
    }

    /** An order: its price and quantity; current is the price it would fill at (ask to buy, bid to sell), distance how far that is. */
    private fun show(o: Order, asset: Asset?, quote: AssetQuote?) {
        order = o
        this.asset = asset
        assetName = asset?.displayName() ?: "#${o.assetId}"
        val precision = asset?.precision ?: DEFAULT_PRECISION
        val price = o.stopPrice?.takeIf { it > 0 } ?: o.limitPrice.takeIf { it > 0 } ?: o.openPrice
        val current = quote?.let { if (o.isCall) it.ask else it.bid } ?: 0.0
        if (o.instrumentType.isMarginal()) {
            headerState.value = MarginalPendingState(o.isCall, format(o.count), PositionFormat.formatNumber(price, precision))
            val placed = if (o.createdAt > 0) SimpleDateFormat(OPEN_TIME_FORMAT, Locale.US).format(Date(o.createdAt)) else ""
            bodyState.value = PendingInfoEvent(placed, if (o.leverage > 1) "1:${o.leverage}" else "", o)
            marginTpslViewModel.setPendingOrder(
                o, price, precision, asset?.pipsScale ?: precision, asset?.currencyRight.orEmpty().uppercase(Locale.US)
            )
        } else {
            // not a margin deal: the asset and the amount it takes (price × quantity ÷ leverage), and the order's kind,
            // time, leverage and quantity
            val direction = if (o.isCall) labels.call else labels.put
            val invested = money(price * o.count / o.leverage.coerceAtLeast(1))
            val kind = if (o.type == OrderType.LIMIT) labels.pendingLimit else labels.pendingStop
            headerState.value = PendingState(asset?.image.orEmpty(), assetName, direction, invested, kind)
            val placed = if (o.createdAt > 0) SimpleDateFormat(OPEN_TIME_FORMAT, Locale.US).format(Date(o.createdAt)) else ""
            bodyState.value = states.PendingState(
                assetName, placed, o.isCall, invested,
                if (o.leverage > 1) "1:${o.leverage}" else "", if (o.count > 0) format(o.count) else ""
            )
        }
        orderDetails.value = OrderDetails(
            currentValue = PositionFormat.formatNumber(current, precision),
            changeValue = "",
            profitValue = "",
            direction = 0,
            colors = colors,
            sellEnabled = true,
            distanceValue = if (current > 0 && price > 0) PositionFormat.formatNumber(abs(current - price), precision) else "",
            openPrice = PositionFormat.formatNumber(price, precision)
        )
    }

    /**
     * Sell (for an order: cancel): straight away, or after the user confirms when the
     * sell-with-confirmation setting asks for it (the screen shows the confirmation and calls
     * [sell]).
     */
    fun onSellClick() {
        position?.let { p ->
            if (TradingBloc.requiresSellConfirmation(p.instrumentType, p.netDelta)) {
                events.value = Event.ConfirmSell(ConfirmSellDialog.Type.POSITION, p.id, assetName, p.instrumentType)
            } else {
                sell()
            }
        }
        order?.let { o ->
            if (TradingBloc.requiresSellConfirmation(o.instrumentType, 0.0)) {
                events.value = Event.ConfirmSell(ConfirmSellDialog.Type.ORDER, o.id, assetName, o.instrumentType)
            } else {
                sell()
            }
        }
    }

    /** The overnight fee row: the position's overnight (swap) history. */
    fun onOvernightFeeClick() {
        position?.let { events.value = Event.OvernightHistory(it) }
    }

    /** The custodial fee row: the fees are charged with the overnight ones, in the same history. */
    fun onCustodialClick() = onOvernightFeeClick()

    /** The custodial fee's info button: the same history, where the fees are listed. */
    fun onCustodialInfoClick() = onOvernightFeeClick()

    /** The take profit row: the position's TP/SL dialog. */
    fun onTakeProfitClick() {
        position?.let { events.value = Event.EditTpsl(it) }
    }

    /** The stop loss row: the position's TP/SL dialog. */
    fun onStopLossClick() = onTakeProfitClick()

    /** Sell of a position with rollover on: sold the same way (the rollover is the server's part). */
    fun onRolloverSellClick() = onSellClick()

    /** Copies [text] (a deal's id) to the clipboard under [title]. */
    fun copyToClipboard(title: String, text: String) {
        Clipboard(CoreServices.getApplication()).copy(title, text)
    }

    /** The order id row of a margin pending order: copies the id ([text]) under [title]. */
    fun handleOrderIdClick(title: String, text: String) = copyToClipboard(title, text)

    /** The vertical footer's Sell: [onSellClick]. */
    fun sellCfdOrderOn() = onSellClick()

    /** The vertical footer's Open more: [onOpenMoreClick]. */
    fun sellCfdOrderOff() = onOpenMoreClick()

    /** [orderDetails], as the vertical footer names it. */
    val mOrderDetails: MutableLiveData<OrderDetails?> get() = orderDetails

    /** Closes the position (cancels the order) at the server; a failure brings the Sell button back. */
    fun sell() {
        val request = position?.let { TradingBloc.sell(it, ClosePositionSource.VERTICAL_PORTFOLIO) }
            ?: order?.let { OrderBloc.cancel(it) }
            ?: return
        disposeOnCleared(
            request
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.ui)
                .subscribe({}, { events.value = Event.SellFailed })
        )
    }

    /** Open more: the deal's asset in the trade room (once the asset is known), leaving the details. */
    fun onOpenMoreClick() {
        val asset = asset ?: return
        events.value = Event.OpenAsset(asset)
    }

    private fun money(value: Double): String = String.format(Locale.US, "%.2f", value)

    private fun format(value: Double): String =
        String.format(Locale.US, "%.2f", value).trimEnd('0').trimEnd('.')

    /** The texts the view model puts into the states: the directions, the sell button's label, the margin row's title, a level not set and the kinds of pending order. */
    class Labels(
        val call: String, val put: String, val sell: String, val margin: String, val notSet: String,
        val pendingStop: String = "", val pendingLimit: String = ""
    )

    sealed class Event {
        object Closed : Event()
        object SellFailed : Event()
        class ConfirmSell(val type: ConfirmSellDialog.Type, val id: String, val assetName: String, val instrumentType: InstrumentType) : Event()
        class OpenAsset(val asset: Asset) : Event()
        class OvernightHistory(val position: Position) : Event()
        class EditTpsl(val position: Position) : Event()
    }

    companion object {
        const val DEFAULT_PRECISION = 5
        private const val OPEN_TIME_FORMAT = "dd.MM.yyyy HH:mm:ss"
    }
}
