package com.quavenor.instrument.marginal.horizont.tpsl

import androidx.annotation.CheckResult
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.R
import com.quavenor.core.Navigator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.Sign
import com.quavenor.core.formatLabel
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.util.DisposableHolder
import com.quavenor.core.util.CurrencyFormatter.formatAmount
import com.quavenor.instrument.quantitytools.QuantityTools
import com.quavenor.tpsl.api.TpslChangeSource
import com.quavenor.tpsl.hor.NewDealTpslDialogArgs
import com.quavenor.tpsl.hor.TpslData
import com.quavenor.tpsl.hor.TpslLimitData
import errors.ErrorHandler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import java.math.BigDecimal
import marginconfirmation.ConfirmationNavigations
import pendingorder.PendingOrderUseCase
import pendingstrategy.PendingStrategy

@StabilityInferred(parameters = 0)
class MarginTpslPanelUseCaseImpl(
    private val isBuy: Boolean,
    private val asset: MarginAsset,
    private val navigator: Navigator,
    private val resources: PendingStrategy,
    private val pendingRepo: PendingOrderUseCase,
    private val quantityRepo: QuantityTools,
    private val navigations: ConfirmationNavigations
) : TpslPanelUseCase {
    private val instrumentType: InstrumentType

    private val disposables = DisposableHolder()

    /**
     * Seeded with empty TP/SL data so the panel state emits as soon as a quantity arrives, with
     * both limits null.
     */
    private val tpslProcessor = IQBehaviorProcessor.create(TpslData(null, null))
    private val state = MutableLiveData<TpslPanelUseCase.PanelState>()

    override val panelState: LiveData<TpslPanelUseCase.PanelState> get() = state

    override val tpslData: TpslData get() = tpslProcessor.processor.value ?: TpslData(null, null)

    /** The quantity the TP/SL dialog was last opened with: the amounts it gave are for that quantity. */
    @Volatile
    private var dialogQuantity = 1.0

    /** The quantity in use and the instrument's leverage, as last seen. */
    @Volatile
    private var quantity = 0.0
    @Volatile
    private var leverage = 0
    private val tpslFlow = tpslProcessor
        .observeOn(RxSchedulers.observeScheduler)

    init {
        instrumentType = asset.instrumentType
    }

    @CheckResult
    override fun subscribeToPanel(): Disposable {
        // Emits only after both sources have emitted once, then recomputes on every change of
        // either. The amounts are in the selected balance's currency.
        val stream = Flowables.combineLatest(
            Flowables.combineLatest(quantityRepo.quantityStream, BalanceMediator.instance.observeSelectedBalance()) { quantity, balance ->
                this.quantity = quantity
                quantity.toBigDecimal() to balance.currency
            },
            tpslProcessor
        ) { quantity, tpslData ->
            TpslPanelUseCase.PanelState(
                this.mapLimitData(tpslData.takeProfit, quantity),
                this.mapLimitData(tpslData.stopLoss, quantity)
            )
        }

        // postValue lets emissions arrive off the main thread; LiveData keeps only the latest
        // pending value.
        val subscription = stream.subscribeBy(onError = ErrorHandler(6), onNext = state::postValue)
        val leverages = quantityRepo.spot.subscribeBy(onError = ErrorHandler(6), onNext = { leverage = it.leverage })

        // Drops the previous subscription before keeping the new one
        val holder = disposables
        holder.compositeDisposable?.dispose()
        // The returned disposable is the stored one, so disposing it ends this stream and a later
        // subscribe won't dispose it again.
        return CompositeDisposable(subscription, leverages).also { holder.compositeDisposable = it }
    }

    /** The row's subscription stays with this use case (see [subscribeToPanel]) until [dispose]. */
    override fun bindTpslPanel(subscription: Disposable) {
        if (subscription !== disposables.compositeDisposable) disposables.compositeDisposable?.add(subscription)
    }

    /** Ends the row's subscription. */
    fun dispose() = disposables.dispose()

    /** The new deal's TP/SL dialog, at the quantity in use and the pending price; its saved levels replace the row's. */
    override fun onTpslClick() {
        val quantity = quantity.takeIf { it > 0 } ?: return
        val current = tpslData
        val args = NewDealTpslDialogArgs(
            isBuy, quantity, instrumentType, TpslChangeSource.RIGHT_PANEL, leverage, asset.assetId,
            pendingRepo.pendingPrice, current.takeProfit?.value, current.stopLoss?.value
        )
        navigations.openTpsl(args) {
            dialogQuantity = quantity
            tpslProcessor.onNext(it)
        }
    }

    /**
     * Returns null when the limit is unset; otherwise builds its label, money amount and sign
     * color for the given quantity.
     */
    private fun mapLimitData(data: TpslLimitData?, pair: Pair<BigDecimal, Currency>): TpslPanelUseCase.LimitValues? {
        data?.let {
            val value = pair.first
            val currency = pair.second
            // The dialog gave the level's profit or loss for the quantity it was opened with; it
            // scales with the quantity. Example: 11.0 for 2 units gives 5.5 for 1.
            val values = it.value
            val amount = value.toDouble() * values.pnlRaw / dialogQuantity
            // Forex labels use pips; every other instrument type uses percent.
            val percentValue = if (instrumentType == InstrumentType.MARGIN_FOREX_INSTRUMENT)
                values.pipsRaw
            else
                values.percentRaw
            return TpslPanelUseCase.LimitValues(
                formatLabel(resources.labelSource(), percentValue),
                formatAmount(amount, currency, false, true, 2),
                Sign.of(amount).colorRes(R.color.margin_tpsl_none)
            )
        }
        return null
    }

}
