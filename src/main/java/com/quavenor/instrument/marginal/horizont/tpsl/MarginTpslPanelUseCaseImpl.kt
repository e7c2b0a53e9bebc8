package com.quavenor.instrument.marginal.horizont.tpsl

import androidx.annotation.CheckResult
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.Navigator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.Sign
import com.quavenor.core.formatLabel
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.util.DisposableHolder
import com.quavenor.core.util.formatAmount
import com.quavenor.instrument.quantitytools.QuantityTools
import com.quavenor.tpsl.hor.TpslData
import com.quavenor.tpsl.hor.TpslLimitData
import errors.ErrorHandler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import java.math.BigDecimal
import navigation.ConfirmationNavigations
import pendingorder.PendingOrderUseCase
import strategy.PendingStrategy

@StabilityInferred(parameters = 0)
class MarginTpslPanelUseCaseImpl(
    private val isBuy: Boolean,
    private val asset: MarginAsset,
    private val navigator: Navigator,
    private val resources: PendingStrategy,
    private val pendingRepo: PendingOrderUseCase,
    private val quantityRepo: QuantityTools,
    navigations: ConfirmationNavigations
) : TpslPanelUseCase {
    private val instrumentType: InstrumentType

    private val disposables = DisposableHolder()

    /**
     * Seeded with empty TP/SL data so the panel state emits as soon as a quantity arrives, with
     * both limits null.
     */
    private val tpslProcessor = IQBehaviorProcessor.create(TpslData(null, null))
    private val state = MutableLiveData<TpslPanelUseCase.PanelState>()
    private val tpslFlow = tpslProcessor
        .observeOn(RxSchedulers.observeScheduler)

    init {
        instrumentType = asset.instrumentType
    }

    @CheckResult
    fun subscribe(): Disposable {
        // Emits only after both sources have emitted once, then recomputes on every change of
        // either.
        val stream = Flowables.combineLatest(
            quantityRepo.quantityStream,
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

        // Drops the previous subscription before keeping the new one
        val holder = disposables
        holder.compositeDisposable?.dispose()
        // The returned disposable is the stored one, so disposing it ends this stream and a later
        // subscribe won't dispose it again.
        return CompositeDisposable(subscription).also { holder.compositeDisposable = it }
    }

    /**
     * Returns null when the limit is unset; otherwise builds its label, money amount and sign
     * color for the given quantity.
     */
    private fun mapLimitData(data: TpslLimitData?, pair: Pair<BigDecimal, Currency>): TpslPanelUseCase.LimitValues? {
        data?.let {
            val value = pair.first
            val currency = pair.second
            // Sells flip the sign. Example: quantity 2, amountPerUnit 5.5, sell gives -11.0.
            val operationMultiplier = if (isBuy) 1 else -1
            val values = it.values
            val amount = value.toDouble() * values.amountPerUnit * operationMultiplier
            // Forex labels use pips; every other instrument type uses percent.
            val percentValue = if (instrumentType == InstrumentType.MARGIN_FOREX_INSTRUMENT)
                values.pips
            else
                values.percent
            return TpslPanelUseCase.LimitValues(
                formatLabel(resources.labelSource(), percentValue),
                formatAmount(amount, currency, false, true, 2),
                Sign.of(amount).colorRes(2131101599)
            )
        }
        return null
    }

}
