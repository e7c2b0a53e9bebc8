package com.quavenor.tpsl

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.util.Optional
import com.quavenor.portfolio.position.Order
import com.quavenor.tpsl.api.TpslChangeSource
import positions.TpslLimit
import di.AppSchedulers
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.pow

/**
 * The TP/SL core shared by a margin deal's TP/SL screens: it keeps the take profit and the stop loss of one
 * margin position (or of a new deal) as price levels and gives each in every unit (pips, price delta, price,
 * money), counted from the deal's basis price (the pending price of a new pending deal, else the quote).
 */
class MarginTpslViewModel : ViewModel() {

    /** The deal the TP/SL belongs to and the streams its values are worked out from. */
    class Args(
        val isLong: Boolean = true,
        val isNew: Boolean = true,
        val instrumentType: InstrumentType,
        /** The unit the deal's TP/SL is set in. */
        val kindFlow: Flowable<TPSLKind>,
        val assetLotsFlow: Flowable<MarginAsset>,
        val balanceFlow: Flowable<out Optional<Any>>,
        val assetDataFlow: Flowable<AssetData>,
        val pendingPriceFlow: Flowable<out Optional<Double>>? = null,
        val priceParamFlow: Flowable<Double>? = null,
        val assetFlow: Flowable<Double>? = null,
        val trustPctFlow: Flowable<Double>? = null,
        val source: TpslChangeSource = TpslChangeSource.UNKNOWN,
        /** The open position's external id (its open time), for a deal that is an open position. */
        val positionExternalId: Long? = null,
        /** The deal's pending order, for a deal that waits as an order. */
        val pendingOrderStream: Flowable<Order>? = null,
        /** The deal's quantity: the money values are for this many units of the asset. */
        val quantity: Double = 1.0,
    ) {
        val isPositionBased: Boolean get() = positionExternalId != null

        fun hasPendingOrder(): Boolean = pendingOrderStream != null
    }

    /** The asset of the deal with its current price. */
    data class AssetData(
        val asset: MarginAsset,
        val price: Double,
        val isNewDeal: Boolean,
        val expirationPeriod: Long?,
        val expirationTime: Long?,
    )

    /** One side (take profit or stop loss): on or off, its price level and that level in every unit. */
    data class Side(
        val isTakeProfit: Boolean,
        val isEnabled: Boolean,
        val level: Double?,
        val values: TpslValues?,
    )

    /** What a deal's TP/SL starts from: the position's formatted PnL and its protecting limit (null: none). */
    data class PrefilledTpsl(
        val diff: String,
        val stopLossProtection: TpslLimit?,
    )

    data class MarginTpslState(
        val asset: MarginAsset,
        val kind: TPSLKind,
        /** The price the distances are counted from. */
        val basis: Double,
        val isLong: Boolean,
        val takeProfit: Side,
        val stopLoss: Side,
    )

    /** A pending order's price and quantity as its fields show them. */
    data class PendingInputs(val price: String, val quantity: String)

    /** What a pending order takes at its price and quantity: volume, the value of one pip ([pipAmount] in [pipCurrency]) and margin. */
    data class MarginInfo(val volume: String, val pipValue: String, val margin: String, val pipAmount: String, val pipCurrency: String)

    /** The decimals a pending order's price and quantity are typed with. */
    data class PendingAsset(val pricePrecision: Int, val quantityPrecision: Int)

    private val pendingInputsData = MutableLiveData<PendingInputs?>()
    private val marginInfoValues = MutableLiveData<MarginInfo?>()
    private val pendingAsset = MutableLiveData<PendingAsset>()

    /** The pending order being edited, once [setPendingOrder] is called. */
    var pendingOrder: Order? = null
        private set
    private var pendingPrice = 0.0
    private var pendingQuantity = 0.0
    private var pendingPipsScale = 0
    private var pendingCurrency = ""

    fun pendingInputs(): LiveData<PendingInputs?> = pendingInputsData

    val marginInfoData: LiveData<MarginInfo?> get() = marginInfoValues

    fun marginInfo(): LiveData<MarginInfo?> = marginInfoValues

    val asset: LiveData<PendingAsset> get() = pendingAsset

    /**
     * The pending [order] to edit at its [price], with the asset's [pricePrecision] and [pipsScale]
     * (a pip is 10^-pipsScale), the money in [currency]. The price and quantity start from the
     * order's; a later call for the same order keeps the edits.
     */
    fun setPendingOrder(order: Order, price: Double, pricePrecision: Int, pipsScale: Int, currency: String) {
        if (pendingOrder?.id != order.id) {
            pendingPrice = price
            pendingQuantity = order.count
        }
        pendingOrder = order
        pendingPipsScale = pipsScale
        pendingCurrency = currency
        pendingAsset.value = PendingAsset(pricePrecision, quantityPrecision(order.count))
        publishPending()
    }

    fun onPriceChanged(price: Double) {
        pendingPrice = price.coerceAtLeast(0.0)
        publishPending()
    }

    fun onQuantityChanged(quantity: Double) {
        pendingQuantity = quantity.coerceAtLeast(0.0)
        publishPending()
    }

    /** The price one step (the last decimal) up. */
    fun increasePrice() = onPriceChanged(pendingPrice + priceStep())

    fun decreasePrice() = onPriceChanged(pendingPrice - priceStep())

    /** The quantity one unit up. */
    fun increaseQuantity() = onQuantityChanged(pendingQuantity + 1)

    fun decreaseQuantity() = onQuantityChanged(pendingQuantity - 1)

    private fun priceStep(): Double = 10.0.pow(-(pendingAsset.value?.pricePrecision ?: 0))

    private fun quantityPrecision(quantity: Double): Int =
        BigDecimal.valueOf(quantity).stripTrailingZeros().scale().coerceAtLeast(0)

    private fun publishPending() {
        val order = pendingOrder ?: return
        val precision = pendingAsset.value ?: return
        fun text(v: Double, decimals: Int) =
            BigDecimal.valueOf(v).setScale(decimals.coerceAtLeast(0), RoundingMode.HALF_UP).toPlainString()
        pendingInputsData.value = PendingInputs(text(pendingPrice, precision.pricePrecision), text(pendingQuantity, precision.quantityPrecision))
        val volume = pendingPrice * pendingQuantity
        val pip = 10.0.pow(-pendingPipsScale) * pendingQuantity
        val margin = volume / order.leverage.coerceAtLeast(1)
        marginInfoValues.value = MarginInfo(
            "${text(volume, 2)} $pendingCurrency".trim(), "${text(pip, 2)} $pendingCurrency".trim(),
            "${text(margin, 2)} $pendingCurrency".trim(), text(pip, 2), pendingCurrency
        )
    }

    private val argsData = MutableLiveData<Args>()
    val args: LiveData<Args> get() = argsData

    private val stateData = MutableLiveData<MarginTpslState>()
    val state: LiveData<MarginTpslState> get() = stateData

    /** The state as it is now; null until the deal's asset and price are known. */
    val currentState: MarginTpslState? get() = stateData.value

    private val disposables = CompositeDisposable()

    private var takeProfitLevel: Double? = null
    private var stopLossLevel: Double? = null
    private var market: Market? = null

    private class Market(val asset: MarginAsset, val kind: TPSLKind, val basis: Double)

    /** Starts working out the values for the deal [args] describes; a later call replaces the deal. */
    fun setArgs(args: Args) {
        disposables.clear()
        argsData.value = args
        val pending = args.pendingPriceFlow?.map { it.orNull() ?: Double.NaN } ?: Flowable.just(Double.NaN)
        disposables.add(
            Flowable.combineLatest(args.kindFlow, args.assetDataFlow, pending) { kind, data, pendingPrice ->
                Market(data.asset, kind, if (pendingPrice.isNaN()) data.price else pendingPrice)
            }.observeOn(AppSchedulers.main).subscribe({ market = it; publish() }, {})
        )
    }

    /** The take profit moved to [price] (null: switched off). */
    fun onTakeProfitChanged(price: Double?) {
        takeProfitLevel = price
        publish()
    }

    /** The stop loss moved to [price] (null: switched off). */
    fun onStopLossChanged(price: Double?) {
        stopLossLevel = price
        publish()
    }

    fun dispose() {
        disposables.clear()
    }

    override fun onCleared() {
        disposables.dispose()
    }

    private fun publish() {
        val market = market ?: return
        val args = argsData.value ?: return
        val state = MarginTpslState(
            asset = market.asset,
            kind = market.kind,
            basis = market.basis,
            isLong = args.isLong,
            takeProfit = side(true, takeProfitLevel, market, args),
            stopLoss = side(false, stopLossLevel, market, args),
        )
        // Level changes may come from the chart's streams off the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) stateData.value = state else stateData.postValue(state)
    }

    private fun side(isTakeProfit: Boolean, level: Double?, market: Market, args: Args): Side =
        Side(isTakeProfit, level != null, level, level?.let { valuesOf(it, market, args) })

    private fun valuesOf(price: Double, market: Market, args: Args): TpslValues {
        val direction = if (args.isLong) 1.0 else -1.0
        val distance = (price - market.basis) * direction
        val pips = distance * 10.0.pow(market.asset.pipsScale)
        val pnl = distance * args.quantity
        val percent = if (market.basis == 0.0) 0.0 else distance / market.basis * 100.0
        val priceDecimals = market.asset.precision
        fun text(v: Double, decimals: Int) =
            BigDecimal.valueOf(v).setScale(decimals.coerceAtLeast(0), RoundingMode.HALF_UP).toPlainString()
        return TpslValues(
            pipsRaw = pips, pipsValue = text(pips, 1),
            diffRaw = distance, diffValue = text(distance, priceDecimals),
            priceRaw = price, priceValue = text(price, priceDecimals),
            pnlRaw = pnl, pnlValue = text(pnl, 2),
            percentRaw = percent, percentValue = text(percent, 1),
            indicatingPercent = text(percent, 1) + "%"
        )
    }

    companion object {
        /** The one TP/SL core of [fragment] (its screens share it). */
        fun get(fragment: Fragment): MarginTpslViewModel =
            ViewModelProvider(fragment).get(MarginTpslViewModel::class.java)
    }
}
