/*
 * Looks up instruments through the InstrumentManager that instrumentManagerProvider returns for
 * each InstrumentType, either once or as RxJava streams. The streams that follow the current tab
 * restart when the tab moves to another instrument. For each tab, the multi-asset bar state pairs
 * the tab's instrument with its open expiring positions.
 */
package com.quavenor.instruments

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.view.multiasset.MultiAssetViewModel

import di.AppSchedulers

import instrument.InstrumentManagerProvider
import instrument.SameInstrumentComparer

import io.reactivex.Flowable
import io.reactivex.Maybe

import java.util.UUID
import tabinfo.TabInfoProvider


class InstrumentRepository(
    private val tabInfoProvider: TabInfoProvider,
    private val instrumentManagerProvider: InstrumentManagerProvider
) {
    /**
     * Ready-made filters for observeFilteredInstruments, matching update events that report a
     * changed selected expiration, strike, or either of them.
     */
    companion object {
        val expirationChanged: (InstrumentChangedEvent) -> Boolean = { event ->
            event.hasChanged(InstrumentChangedEvent.SELECTED_EXPIRATION)
        }
        val strikeChanged: (InstrumentChangedEvent) -> Boolean = { event ->
            event.hasChanged(InstrumentChangedEvent.STRIKE)
        }
        val expirationOrStrikeChanged: (InstrumentChangedEvent) -> Boolean = { event ->
            event.hasChanged(InstrumentChangedEvent.STRIKE) || event.hasChanged(InstrumentChangedEvent.SELECTED_EXPIRATION)
        }
    }

    /**
     * Reads only the first current tab, so later tab switches are ignored. firstOrError fails if
     * currentTab completes without emitting.
     */
    fun observeTabInstrument(): Maybe<Instrument> {
        return tabInfoProvider.currentTab()
            .firstOrError()
            .flatMapMaybe { tab -> getInstrumentManager(tab.instrumentType).getInstrument(tab.instrumentId, tab.instrumentType) }
    }

    /**
     * distinctUntilChanged skips consecutive tabs that SameInstrumentComparer treats as equal, so
     * their instrument stream is not restarted. switchMap then drops the previous tab's stream
     * whenever a different tab arrives.
     */
    fun observeAllInstruments(): Flowable<Instrument> {
        return tabInfoProvider.observeCurrentTab()
            .distinctUntilChanged(SameInstrumentComparer())
            .switchMap { tab -> getInstrumentManager(tab.instrumentType).observeInstruments(tab.instrumentId, tab.instrumentType) }
            .subscribeOn(AppSchedulers.background)
    }

    /**
     * Built the same way as observeAllInstruments, except that each tab emits its current
     * instrument and then only the updates accepted by filterBy.
     */
    fun observeFilteredInstruments(
        filterBy: (InstrumentChangedEvent) -> Boolean
    ): Flowable<Instrument> {
        return tabInfoProvider.observeCurrentTab()
            .distinctUntilChanged(SameInstrumentComparer())
            .switchMap { tab -> observeInstrumentUpdates(tab.instrumentId, tab.instrumentType, filterBy) }
            .subscribeOn(AppSchedulers.background)
    }

    /** The current tab's instrument, again on each of its updates (as [observeAllInstruments]). */
    fun observeInstrument(): Flowable<Instrument> = observeAllInstruments()

    fun getInstrument(id: UUID, type: InstrumentType): Maybe<Instrument> =
        getInstrumentManager(type).getInstrument(id, type)

    fun getChangedEvents(id: UUID, type: InstrumentType): Flowable<InstrumentChangedEvent> =
        getInstrumentManager(type).observeInstrumentChanges(id, type)

    /**
     * What each of [tabs] (those with a loaded asset) shows in the multi-asset bar: its instrument's
     * selected expiration (moment and length, 0 without one) and its open expiring positions, again
     * on each change of the open positions.
     */
    fun tabItemStates(tabs: List<TabHelper.Tab>): Flowable<ArrayList<MultiAssetViewModel.TabItemState>> =
        PortfolioManager.positions.switchMapSingle { positions ->
            Flowable.fromIterable(tabs.filter { it.asset != null })
                .concatMapSingle { tab ->
                    getInstrument(tab.instrumentId, tab.instrumentType)
                        .map { listOfNotNull(it.selectedExpiration) }
                        .toSingle(emptyList())
                        .map { expirations ->
                            val expiration = expirations.firstOrNull()
                            // Only positions on this tab's asset and instrument type with a
                            // positive expirationTime count. concatMapSingle handles the tabs one
                            // after another, so the list keeps tab order, and switchMapSingle
                            // drops an unfinished list when new positions arrive.
                            val options = positions.filter {
                                it.assetId == tab.assetId && it.instrumentType == tab.instrumentType && it.expirationTime > 0L
                            }
                            // The earlier asset filter means tab.asset is non-null here. Without a
                            // selected expiration, its time and period are both 0.
                            MultiAssetViewModel.TabItemState(
                                tab.id, tab.asset!!, expiration?.time ?: 0L, expiration?.period ?: 0L, ArrayList(options)
                            )
                        }
                }
                .collectInto(ArrayList<MultiAssetViewModel.TabItemState>()) { list, state -> list.add(state) }
        }

    /**
     * Asks the provider on every call; nothing is cached here.
     */
    fun getInstrumentManager(type: InstrumentType): InstrumentManager {
        return instrumentManagerProvider.get(type)
    }

    /**
     * The identity map only fixes the stream's element type as Instrument.
     */
    fun observeInstrument(id: UUID, type: InstrumentType): Flowable<Instrument> {
        return getInstrumentManager(type)
            .observeInstruments(id, type)
            .map<Instrument> { it }
            .subscribeOn(AppSchedulers.background)
    }

    /**
     * merge subscribes to the one-off fetch and the update stream together, so an update can
     * arrive before the current instrument, and an empty fetch adds nothing.
     */
    fun observeInstrumentUpdates(
        id: UUID, type: InstrumentType, filterBy: (InstrumentChangedEvent) -> Boolean
    ): Flowable<Instrument> {
        val instrumentManager = getInstrumentManager(type)
        val currentInstrument = instrumentManager.getInstrument(id, type).toFlowable()
        val updates = instrumentManager.observeUpdates(id, type)
            .filter(filterBy)
            .map { update -> update.instrument }

        return Flowable.merge(currentInstrument, updates)
            .subscribeOn(AppSchedulers.background)
    }

}
