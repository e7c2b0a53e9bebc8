/*
 * Keeps an AmountCalculatorFundsState holder current from balance, instrument type, exposure and
 * preset streams. Each observe extension subscribes to one stream, moves it to the UI scheduler
 * and writes a copy of the state with one field changed, so the observers can run side by side
 * without erasing each other's fields. Subscriptions go to addDisposable, and dispose() forwards
 * to the injected DisposableUseCase.
 */
package com.quavenor.keyboard.funds

import amountcalculator.AmountCalculatorFundsObserversUseCase
import amountcalculator.AmountCalculatorFundsState
import amountcalculator.AmountCalculatorPresetsUseCase
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.quavenor.core.data.mediators.AvailableBalanceData
import com.quavenor.core.data.mediators.BalanceFlows
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.risks.response.Exposure
import assets.AssetHolder
import com.quavenor.core.microservices.trading.response.asset.instrumentType
import com.quavenor.instruments.InstrumentRepository
import di.AppSchedulers
import com.quavenor.core.rx.DisposableUseCase
import exposure.AmountCalculatorExposureUseCase
import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import unnamed.ClassNames

/**
 * Delegates three interfaces to the injected objects, yet still overrides several of their members
 * to forward to those same objects.
 */
class AmountCalculatorFundsObserversUseCaseImpl (
    val disposableUseCase: DisposableUseCase,
    val amountCalculatorExposureUseCase: AmountCalculatorExposureUseCase,
    val amountCalculatorPresetsUseCase: AmountCalculatorPresetsUseCase,
    val balanceMediator: BalanceMediator,
    val instrumentRepository: InstrumentRepository
): AmountCalculatorFundsObserversUseCase, DisposableUseCase by disposableUseCase, AmountCalculatorExposureUseCase by amountCalculatorExposureUseCase, AmountCalculatorPresetsUseCase by amountCalculatorPresetsUseCase {

    companion object {
        private val TAG = ClassNames.tagOf(AmountCalculatorFundsObserversUseCaseImpl::class)
    }

    override fun MutableState<AmountCalculatorFundsState>.observeMaxDealAmount() {
        val currentMaxDealAmountFlow: Flowable<Double> = BalanceFlows.of(balanceMediator.observeAvailableBalance())
            .flatMap {
                // balances without a currency emit nothing
                val currency = (it as AvailableBalanceData).currency
                // Skipping these leaves maxDealAmount at its last value. A currency with
                // maxDealAmount 500 followed by a balance with no currency keeps 500 in state.
                if (currency != null)
                    Flowable.just(currency)
                else
                    Flowable.empty<Currency>()
            }
            .map(Currency::maxDealAmount)

        // Rx ends a stream after onError, so after a logged failure this field stops updating.
        currentMaxDealAmountFlow
            .observeOn(AppSchedulers.ui)
            .subscribeBy(
                onError = { Log.e(TAG, "***error get current balance", it) },
                onNext = {
                    value = value.copy(maxDealAmount = it)
                }
            )
            .addDisposable()
    }

    override fun MutableState<AmountCalculatorFundsState>.observeBalance() {
        val balanceData: Flowable<AvailableBalanceData> = BalanceFlows.of(balanceMediator.observeAvailableBalance())
        val typeInstrument: Flowable<InstrumentType> =
            instrumentRepository.observeAllInstruments().map(AssetHolder::instrumentType)
        // Emits only once both sources have emitted, then pairs the latest of each. Balance B1
        // then type T1 gives (B1, T1), and a new balance B2 gives (B2, T1).
        val p = Flowables.combineLatest(balanceData, typeInstrument)
            .map {
                // A new MaxOrder is built for each pair. It runs on the upstream thread because
                // observeOn comes after it.
                MaxOrder(this@AmountCalculatorFundsObserversUseCaseImpl::selectMaxOrderPair).provideOrder(it)
            }
            .observeOn(AppSchedulers.ui)

        p.subscribeBy(
            onError = { Log.e(TAG, "error max order *provide", it) },
            onNext = {
                value = value.copy(
                    maxOrderAmount = it,
                )

            }
        )
            .addDisposable()
    }

    override fun observeExposure(): Flowable<Exposure> {
        return amountCalculatorExposureUseCase.observeExposure()
    }

    override fun dispose() {
        disposableUseCase.dispose()
    }

    /**
     * toState is a member extension, so with(disposableUseCase) makes the delegate the dispatch
     * receiver. Without it, the call would resolve to this override and recurse forever.
     */
    override fun <T : Any> Flowable<T>.toState(defaulValue: T, onError: (Throwable) -> Unit): State<T> {
        return with(disposableUseCase) { this@toState.toState(defaulValue, onError) }
    }

    override fun isDisposed(): Boolean {
        return disposableUseCase.isDisposed()
    }

    override fun observePresets(): Flowable<List<Double>> {
        return amountCalculatorPresetsUseCase.observePresets()
    }

    /**
     * Each exposure replaces only the exposure field.
     */
    override fun MutableState<AmountCalculatorFundsState>.observeExposureState() {
        amountCalculatorExposureUseCase.observeExposure().observeOn(AppSchedulers.ui)
            .subscribeBy(
                onError = { Log.e(TAG, "***error get exposure", it) },
                onNext = {
                    Log.e(TAG, "Max Exposure $it")
                    value = value.copy(exposure = it)
                }
            )
            .addDisposable()
    }

    /**
     * Each emitted list replaces presets whole rather than merging with the previous list.
     */
    override fun MutableState<AmountCalculatorFundsState>.observePresetsState() {
        amountCalculatorPresetsUseCase.observePresets()
            .observeOn(AppSchedulers.ui).subscribeBy(
                onError = { Log.e(TAG, "***error get presets", it) },
                onNext = {
                    value = value.copy(presets = it)
                }
            )
            .addDisposable()
    }
}
