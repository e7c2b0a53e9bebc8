/*
 * Builds the digital expiration chooser's screen state as LiveData and writes the user's choices
 * back to the instrument. Each read stream starts from model.getInstrumentStream with a predicate
 * on InstrumentChangedEvent, so it re-emits only when the matching change bits are reported. The
 * three selection methods share one pattern: take model.instrumentCache, flatten it into a
 * selector's Completable, and subscribe without keeping the Disposable, so failures reach only the
 * log. No call order is needed between them.
 */
package com.quavenor.instrument.expirations.digital

import android.annotation.SuppressLint
import expiration.ExpirationAnalytics
import viewmodel.BaseViewModel
import com.quavenor.core.CoreServices
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.rx.asLiveData
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.instruments.strikes.StrikeSelectionMode
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.microservices.trading.response.instrument.Strike
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.InstrumentChangedEvent
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger

class DigitalExpirationChooserViewModel(
    val model: Model,
    val analytics: ExpirationAnalytics
) : BaseViewModel() {

    val updateSubject: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * combineLatest emits nothing until all three sources have emitted at least once, then
     * recomputes on any of them. switchMap drops the inner stream of the previous expiration when
     * a new one arrives, so stale data can't mix in. distinctUntilChanged keeps balance updates
     * that CurrentCurrencyComparator judges equal from triggering a recompute.
     */
    val strikePercents = Flowable.combineLatest(
        model.getInstrumentStream(InstrumentRepository.expirationOrStrikeChanged),
        model.getInstrumentStream(InstrumentRepository.expirationChanged)
            .switchMap(InstrumentQuotesMapper(model)::invoke)
            .filter(NonEmptyQuotesFilter::invoke),
        model.balanceMediator.observeSelectedBalance()
            .distinctUntilChanged(CurrentCurrencyComparator::invoke)
            .map { it.currency },
        StrikePercentsCombiner(model)::invoke
    ).subscribeOn(RxSchedulers.mainThread).asLiveData()

    val expirationItems = model.getInstrumentStream(expirationsChanged)
        .map(ExpirationItemsMapper(model)::invoke)
        .subscribeOn(RxSchedulers.mainThread).asLiveData()

    val strikeSelectionMode = model.getInstrumentStream(strikeSelectionModeChanged)
        .map { it.strikeSelectionMode ?: StrikeSelectionMode.CLOSEST }
        .subscribeOn(RxSchedulers.mainThread).asLiveData()

    val strikeItems = model.getInstrumentStream(strikesChanged)
        .map(StrikeItemsMapper(model)::invoke)
        .subscribeOn(RxSchedulers.mainThread).asLiveData()

    var observer: Disposable? = null

    @SuppressLint("CheckResult")
    fun setStrikeSelectionMode(mode: StrikeSelectionMode) {
        // MANUALLY is the only mode counted as manual; every other mode reports as automatic.
        val autoSelection = mode != StrikeSelectionMode.MANUALLY
        // Reported as 1.0 for automatic strike selection, 0.0 for manual
        CoreServices.analytics().trackDoubleValue(
            "traderoom-panel-expiration_auto-selection",
            if (autoSelection) 1.0 else 0.0,
            analytics.eventParams
        )
        // The Disposable is dropped (hence the lint suppression), so the write runs to its end and
        // can't be cancelled from here. A failure is logged under TAG and not reported to the
        // caller.
        model.instrumentCache
            .flatMapCompletable(SetStrikeSelectionModeSelector(model, mode)::invoke)
            .subscribeOn(RxSchedulers.mainThread)
            .subscribeBy(onError = {
                Logger.error(TAG, "Error setStrikeSelectionMode", it)
            })
    }


    /** An expiration picked in the chooser: selected on the tab's option (a hand-picked strike gives way). */
    @SuppressLint("CheckResult")
    fun selectExpiration(expiration: TradingExpiration) {
        model.instrumentCache
            .flatMapCompletable(ExpirationSelector(model, expiration)::invoke)
            .subscribeOn(RxSchedulers.mainThread)
            .subscribeBy(onError = {
                Logger.error(TAG, "Error selectExpiration", it)
            })
    }

    /** A strike picked in the chooser: selected on the tab's option, by hand. */
    @SuppressLint("CheckResult")
    fun selectStrike(strike: Strike) {
        model.instrumentCache
            .flatMapCompletable(StrikeSelector(model, strike)::invoke)
            .subscribeOn(RxSchedulers.mainThread)
            .subscribeBy(onError = {
                Logger.error(TAG, "Error selectStrike", it)
            })
    }

    private companion object {
        /**
         * The two flags are joined with or into one mask, so a change to either the expiration
         * list or the selected expiration refreshes the items.
         */
        val expirationsChanged: (InstrumentChangedEvent) -> Boolean =
            { it.hasChanged(InstrumentChangedEvent.EXPIRATIONS or InstrumentChangedEvent.SELECTED_EXPIRATION) }
        /**
         * STRIKES is this object's own constant and STRIKE comes from InstrumentChangedEvent; or
         * merges them into a single mask.
         */
        val strikesChanged: (InstrumentChangedEvent) -> Boolean = { it.hasChanged(STRIKES or InstrumentChangedEvent.STRIKE) }
        val strikeSelectionModeChanged: (InstrumentChangedEvent) -> Boolean = { it.hasChanged(STRIKE_SELECTION_MODE) }
        /** The manager's bits for the strikes of the expiration and for the strike mode. */
        const val STRIKES = 4
        const val STRIKE_SELECTION_MODE = 16
    }
}
