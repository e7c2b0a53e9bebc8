package com.quavenor.instrument.expirations.digital

import android.annotation.SuppressLint
import analytics.ExpirationAnalytics
import base.BaseViewModel
import com.quavenor.core.CoreServices
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.rx.asLiveData
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.instruments.strikes.StrikeSelectionMode
import events.Observable
import io.reactivex.Flowable
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger

class DigitalExpirationChooserViewModel(
    val model: Model,
    val analytics: ExpirationAnalytics
) : BaseViewModel() {

    val updateSubject: Observable<Boolean> = Observable()

    /**
     * Emits only after instrument, quotes and currency have each emitted once, then recomputes on
     * any new value.
     */
    val strikePercents = Flowable.combineLatest(
        model.getInstrumentStream(InstrumentRepository::subscribe),
        model.getInstrumentStream(InstrumentQuotesSelector::subscribe)
            .switchMap(InstrumentQuotesMapper(model))
            .filter(QuotesFilter),
        model.balanceMediator.stream()
            .distinctUntilChanged(CurrencyComparer)
            .map(CurrentCurrencySelector),
        StrikePercentsMapper(model)
    ).subscribeOn(RxSchedulers.mainThread).asLiveData()

    val expirationItems = model.getInstrumentStream(InstrumentRepository::getUnderlyingListByType)
        .map(ExpirationItemsMapper(model))
        .subscribeOn(RxSchedulers.mainThread).asLiveData()

    val strikeSelectionMode = model.getInstrumentStream(StrikeSelectionModeSource::subscribe)
        .map(StrikeSelectionModeMapper)
        .subscribeOn(RxSchedulers.mainThread).asLiveData()

    val strikeItems = model.getInstrumentStream(InstrumentRepository::getUnderlyingListActives)
        .map(StrikeItemsMapper(model))
        .subscribeOn(RxSchedulers.mainThread).asLiveData()

    var observer: ConsumerSingleObserver<*>? = null

    @SuppressLint("CheckResult")
    fun setStrikeSelectionMode(mode: StrikeSelectionMode) {
        // Any mode other than MANUALLY counts as automatic.
        val autoSelection = mode != StrikeSelectionMode.MANUALLY
        // Reported as 1.0 for automatic strike selection, 0.0 for manual
        CoreServices.analytics().logEvent(
            "traderoom-panel-expiration_auto-selection",
            if (autoSelection) 1.0 else 0.0,
            analytics.eventParams
        )
        // The returned disposable is discarded, so this update cannot be cancelled here; failures
        // are only logged.
        model.instrumentCache
            .flatMapCompletable(StrikeSelectionModeUpdater(model, mode))
            .subscribeOn(RxSchedulers.mainThread)
            .subscribeBy(onError = {
                Logger.error(TAG, "Error setStrikeSelectionMode", it)
            })
    }

}
