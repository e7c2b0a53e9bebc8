/*
 * Builds the margin expiration list for the right panel and publishes it with derived flags. The
 * selected tab is combined with the tab's current expiration, but tabs are kept only when their
 * asset is a margin asset. For each pair, the code switches to that asset's instrument list and
 * rebuilds the list against server time at most once per second. Each list is mapped, sorted,
 * dropped if equal to the previous list, and delivered on the UI scheduler.
 */
package com.quavenor.instrument.marginal.expirations

import androidx.lifecycle.MutableLiveData

import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import instruments.MarginInstrumentRepository
import com.quavenor.core.manager.TimeManager
import extensions.updateValue
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.util.CompositeDisposableHolder

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Flowables

import java.util.concurrent.TimeUnit

import livedata.ValueSubject

import tabinfo.TabInfoProvider
import tabs.ChangeExpiration
import tabs.TabsProvider

import time.ServerTimeManager

internal class RightPanelMarginExpirationUseCaseImpl : RightPanelMarginExpirationUseCase {
    init {
        // the app instance is requested first; its value is not used here
        CoreServices.app()
    }

    private val timeServer: TimeManager = ServerTimeManager.instance()
    private val instrumentRepo: MarginInstrumentRepository = MarginInstrumentRepository.Default
    private val tabInfoProvider: TabInfoProvider = TabsProvider.tabInfoProvider()
    private val changeExpiration: ChangeExpiration = TabsProvider.changeExpiration()
    private val subscriptions = CompositeDisposableHolder()

    /**
     * Set on every combined tab and expiration emission, before the list for that pair is built.
     */
    val currentExpiration = MutableLiveData<TradingExpiration?>()

    val expirations = MutableLiveData<List<ExpirationItem>>()

    val hasActiveExpiration = ValueSubject(false)

    val isMultipleExpirations = ValueSubject(false)

    val isLoading = ValueSubject(false)

    /**
     * Sorts by expiration time, then period; an item without an expiration gets Long.MIN_VALUE for
     * both, so it sorts first. For example, times 200, null and 100 sort as null, 100, 200.
     */
    private val comparator = compareBy<ExpirationItem>(
        { it.expiration?.expirationTime() ?: Long.MIN_VALUE },
        { it.expiration?.expirationPeriod() ?: Long.MIN_VALUE }
    )

    override fun observeExpirations(): Disposable {
        val tabInfoStream = tabInfoProvider.tabInfoStream()
            .filter { it.asset is MarginAsset }
            .subscribeOn(RxSchedulers.bg)
        val currentExpirationStream = tabInfoProvider.expirationStream()
            .subscribeOn(RxSchedulers.bg)

        // The chain starts only after both streams have emitted. switchMap drops the previous
        // asset's instrument subscription whenever the tab or the expiration changes.
        val disposable = Flowables.combineLatest(tabInfoStream, currentExpirationStream)
            .doOnNext { (_, currentExpiration) -> this.currentExpiration.updateValue(currentExpiration) }
            .switchMap { (tabInfo, currentExpiration) ->
                val asset = tabInfo.asset as MarginAsset
                // The time value is ignored. Its throttled ticks only force the list to be mapped
                // and sorted again, and distinctUntilChanged below suppresses results equal to the
                // last one.
                Flowables.combineLatest(
                    instrumentRepo.observeInstrument(asset.assetId, asset.instrumentType),
                    timeServer.observeTime().throttleLatest(1L, TimeUnit.SECONDS)
                ) { instruments, _ -> expirationData(instruments, currentExpiration) }
            }
            .distinctUntilChanged()
            .subscribeOn(RxSchedulers.bg)
            .observeOn(RxSchedulers.ui)
            .subscribe({
                expirations.value = it
                // True only if some item has a finite expiration; an item with a null expiration
                // doesn't count.
                hasActiveExpiration.value = it.any { it.expiration?.isInfinite() == false }
                // More than one item means there is a choice of expiration.
                isMultipleExpirations.value = it.size > 1
            }, ExpirationsErrorHandler)

        // replaces and disposes the previous subscriptions
        val disposables = arrayOf(disposable)
        // Disposing before storing leaves one active chain, so a repeated call doesn't deliver
        // duplicate updates. The returned composite is the one stored, so either the caller or the
        // next call can end it.
        subscriptions.disposable?.dispose()
        return CompositeDisposable(*disposables).also { subscriptions.disposable = it }
    }

    /**
     * A new mapper is made for each emission because it carries the expiration used for the
     * selected flag.
     */
    private fun expirationData(
        instruments: List<MarginInstrumentData>,
        currentExpiration: TradingExpiration?
    ): List<ExpirationItem> =
        instruments.map(ExpirationItemMapper(this, currentExpiration)).sortedWith(comparator)
}
