/*
 * Keeps strike-option instruments in one shared cache keyed by id and publishes every change to
 * them as an event carrying a bit set of changed fields. Creating an instrument stores it and
 * starts loading its expirations; loaded expirations, chosen expirations, strikes and modes all
 * pass through publishChange, which replaces the stored value under the write lock, wakes threads
 * waiting for expirations and emits the event. Time ticks and asset-list updates feed the same
 * path. Expiration selection blocks until the stored instrument reports being initialized, so it
 * relies on the expiration load started by store.
 */
package com.quavenor.instruments

import assetlookup.findAsset
import assets.AssetManager
import assetutils.supportsExpirations
import com.quavenor.core.CoreServices
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import com.quavenor.core.microservices.trading.response.asset.InstrumentAsset
import com.quavenor.core.microservices.trading.response.instrument.Strike
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.strikes.StrikeSelectionMode
import di.AppSchedulers
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.subscribeBy
import logging.classTag
import managers.StrikeInstrumentManager
import repository.OptionInstrumentRepository
import com.quavenor.core.manager.TimeManager
import updates.ErrorLogger
import updates.ExpirationsResult
import com.quavenor.instruments.InstrumentChangedEvent
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

abstract class StrikeOptionManager(
    private val portfolio: PortfolioManager,
    private val plugin: StrikeOptionPlugin,
    private val optionInstrumentRepository: OptionInstrumentRepository,
    private val assetManager: AssetManager,
    private val timeServer: TimeManager
) : InstrumentManager, StrikeInstrumentManager {
    companion object {
        val TAG: String = classTag(StrikeOptionManager::class)
    }

    /**
     * Serialized so that events can be emitted from several threads (time ticks, asset updates,
     * repository callbacks) without overlapping onNext calls; being a PublishProcessor, events
     * sent before a subscriber arrives are not replayed to it.
     */
    private val updates = PublishProcessor.create<InstrumentChangedEvent>().toSerialized()

    val tag = "$TAG${plugin.name}"

    /**
     * cache() builds the InstrumentCache on the first subscription and hands the same instance to
     * every later subscriber, so its time and asset subscriptions start only when one of these
     * methods is first subscribed to.
     */
    private val instrumentCache = Single.fromCallable { InstrumentCache() }.cache()

    override fun getInstrument(id: UUID, instrumentType: InstrumentType): Maybe<Instrument> =
        instrumentCache.flatMapMaybe { cache ->
            Maybe.fromCallable<Instrument> {
                // Yields an empty Maybe when the id is unknown or the stored instrument's type is
                // not this plugin's type.
                cache.get(id)?.takeIf { it.type == plugin.instrumentType }
            }
        }

    /**
     * Unlike getInstrument, returns whatever is stored under the id, whatever its type.
     */
    override fun findInstrument(id: UUID, instrumentType: InstrumentType): Maybe<Instrument> =
        instrumentCache.flatMapMaybe { cache ->
            Maybe.fromCallable<Instrument> { cache.get(id) }
        }

    override fun createInstrument(asset: Asset): Single<Instrument> {
        // Thrown when createInstrument is called, before any Single is returned, rather than as an
        // error signal.
        if (asset.instrumentType != plugin.instrumentType) {
            throw IllegalArgumentException("Asset must be ${plugin.instrumentType}")
        }
        return instrumentCache.map<Instrument> { cache ->
            val instrumentAsset = asset as InstrumentAsset
            val instrument = StrikeInstrument(
                id = UUID.randomUUID(),
                active = instrumentAsset,
                status = cache.statusOf(instrumentAsset)
            )
            cache.store(instrument)
            instrument
        }
    }

    /**
     * Nothing happens until the Completable is subscribed; it completes without change when the
     * instrument is unknown, has no expirations or none with the requested type.
     */
    override fun setExpiration(instrumentId: UUID, asset: AssetIdentifier, expiration: ExpirationType): Completable =
        instrumentCache.doOnSuccess { cache ->
            val id = instrumentId
            val expirationType = expiration
            cache.get(id)?.expirations
                ?.firstOrNull { it.type == expirationType }
                ?.let { cache.selectExpiration(id, it, null) }
        }.ignoreElement()

    /**
     * indexOf gives -1 when the strike is not in the instrument's list; a null mode keeps the
     * current one, and publishChange works out the bits (8 for strike, 16 for mode).
     */
    override fun setStrike(instrumentId: UUID, asset: Asset, strike: Strike, mode: StrikeSelectionMode?): Completable =
        instrumentCache.doOnSuccess { cache ->
            val id = instrumentId
            cache.get(id)?.let { instrument ->
                cache.publishChange(
                    id,
                    instrument.copy(
                        strikeIndex = instrument.strikes.indexOf(strike),
                        strikeSelectionMode = mode ?: instrument.strikeSelectionMode
                    ),
                    0
                )
            }
        }.ignoreElement()

    /**
     * Only the newest pending event is kept for a slow subscriber, so intermediate events may be
     * skipped; the id filter then drops events for other instruments.
     */
    override fun observeUpdates(id: UUID, type: InstrumentType): Flowable<InstrumentChangedEvent> = updates
        .observeOn(AppSchedulers.background)
        .onBackpressureLatest()
        .filter {
            it.instrument.id == id
        }

    override fun selectExpiration(
        id: UUID,
        asset: InstrumentAsset,
        expiration: TradingExpiration,
        mode: StrikeSelectionMode?
    ): Completable = instrumentCache.doOnSuccess { cache ->
        cache.selectExpiration(id, expiration, mode)
    }.ignoreElement()

    override fun setStrikeMode(instrumentId: UUID, asset: Asset, mode: StrikeSelectionMode): Completable =
        instrumentCache.doOnSuccess { cache ->
            val id = instrumentId
            cache.get(id)?.let { instrument ->
                cache.publishChange(id, instrument.copy(strikeSelectionMode = mode), 0)
            }
        }.ignoreElement()

    override fun setTradingExpiration(instrumentId: UUID, asset: AssetIdentifier, expiration: TradingExpiration?): Completable {
        val id = instrumentId
        // A null expiration completes at once without touching the cache.
        if (expiration == null) {
            return Completable.complete()
        }
        return instrumentCache.doOnSuccess { cache ->
            cache.selectExpiration(id, expiration, null)
        }.ignoreElement()
    }

    override fun clearInstrument(id: UUID, instrumentType: InstrumentType): Completable =
        instrumentCache.doOnSuccess { cache ->
            cache.lock.write {
                // Once removed, publishChange ignores this id, and a selectExpiration waiting on
                // it stops waiting because the lookup gives null.
                cache.instruments.remove(id)
            }
            // Cancels the expiration load started by store, if one is running.
            cache.subscriptions.remove(id)?.dispose()
        }.ignoreElement()

    inner class InstrumentCache {
        // Insertion-ordered; read under the read lock, written under the write lock.
        val instruments = LinkedHashMap<UUID, StrikeInstrument>()
        val lock = ReentrantReadWriteLock()
        // Tied to the write lock: selectExpiration awaits it and publishChange signals it after
        // each stored change.
        val changed: Condition = lock.writeLock().newCondition()
        // Expiration-load subscriptions by instrument id, disposed by clearInstrument.
        val subscriptions = LinkedHashMap<UUID, Disposable>()
        val toRemove = ArrayList<UUID?>()

        init {
            // On every time tick, copies the instruments under the read lock and republishes those
            // whose open or closed status flipped; errors from the time stream are ignored.
            timeServer.observeTime()
                .onBackpressureLatest()
                .subscribe(
                    { _ ->
                        lock.read { instruments.values.toList() }.forEach { instrument ->
                            val status = statusOf(instrument.active)
                            if (status != instrument.status) {
                                publishChange(instrument.id, instrument.copy(status = status), 0)
                            }
                        }
                    },
                    { }
                )

            // On each new asset list, replaces an instrument's active asset when a matching asset
            // is found and differs from the current one.
            assetManager.observeAssets()
                .observeOn(AppSchedulers.background)
                .subscribeBy(
                    onError = ErrorLogger(TAG),
                    onNext = { assets ->
                        lock.read {
                            // a copy: publishChange lets go of the read lock, and the map may change meanwhile
                            for (entry in instruments.entries.toList()) {
                                val instrument = entry.value
                                val asset = findAsset(assets, instrument.type, instrument.assetId, false)
                                if (asset == null || asset == instrument.active) {
                                    continue
                                }
                                val updated = instrument.copy(
                                    active = asset as InstrumentAsset,
                                    status = statusOf(asset)
                                )
                                // 16384 is passed in as a preset bit, so an event is emitted even
                                // when none of the fields publishChange compares have changed.
                                publishChange(instrument.id, updated, 16384)
                            }
                        }
                    }
                )
        }

        fun statusOf(asset: InstrumentAsset): Instrument.Status {
            // OPENED when the asset is enabled at the time server's current time, otherwise
            // CLOSED.
            return if (asset.isEnabled(timeServer.currentTime())) {
                Instrument.Status.OPENED
            } else {
                Instrument.Status.CLOSED
            }
        }

        fun store(instrument: StrikeInstrument) {
            val instrumentId = instrument.id
            // Stored before the load starts, so the success and error callbacks can look it up
            // again; if it was cleared meanwhile, get gives null and the result is dropped.
            lock.write { instruments[instrumentId] = instrument }
            val asset = instrument.active
            if (supportsExpirations(asset)) {
                val disposable = optionInstrumentRepository.getExpirations(asset)
                    .map(ExpirationMultiFunctor(portfolio, asset))
                    .subscribeOn(AppSchedulers.background)
                    .subscribe(
                        { expirations ->
                            get(instrumentId)?.let { current ->
                                updateExpirations(ExpirationsResult(current, ArrayList(expirations)))
                            }
                        },
                        { error ->
                            ErrorLogger(TAG)(error)
                            // none loaded: set (empty), so that a wait for them ends
                            get(instrumentId)?.let { current -> updateExpirations(ExpirationsResult(current, emptyList())) }
                        }
                    )
                // Kept so clearInstrument can dispose the load.
                subscriptions[instrumentId] = disposable
            }
        }

        fun get(id: UUID): StrikeInstrument? {
            return lock.read {
                instruments[id]
            }
        }

        // Merges freshly loaded expirations in front of the ones already held and picks which one
        // becomes the index.
        fun updateExpirations(result: ExpirationsResult<StrikeInstrument>) {
            val instrument = result.instrument
            var newStrikeSelectMode = instrument.strikeSelectionMode
            val expirations = result.expirations + instrument.expirations.orEmpty()
            val selected = instrument.selectedExpiration
            var changes = 0
            var strikeIndex = -1
            // Picks the expiration closest to the previously selected one; with none selected
            // yet, the first (nearest) one
            val expirationIndex = if (expirations.isNotEmpty()) {
                if (selected != null && expirations.size > 1) {
                    var best = 0
                    // Example: selected has period P and time 100, list is A(50, Q), B(200, P),
                    // C(150, Q); B replaces A by the period rule, then C replaces B because 150 <
                    // 200 and 150 > 100, so index 2 is chosen.
                    for (index in 1 until expirations.size) {
                        val candidate = expirations[index]
                        val current = expirations[best]
                        if (candidate.period == selected.period && selected.period != current.period
                            || candidate.time < current.time && candidate.time > selected.time
                        ) {
                            best = index
                        }
                    }
                    best
                } else {
                    0
                }
            } else {
                -1
            }
            val expiration = expirations.getOrNull(expirationIndex)
            val strikes: List<Strike>
            // A different expiration clears the strikes and leaves strikeIndex at -1, and a manual
            // strike mode falls back to the smart mode; the same expiration keeps strikes and
            // index.
            if (expiration != instrument.selectedExpiration) {
                strikes = emptyList()
                if (newStrikeSelectMode == StrikeSelectionMode.MANUALLY) {
                    newStrikeSelectMode = instrument.strikeSelectionSmartMode
                }
                if (expiration?.period != instrument.selectedExpiration?.period) {
                    // 8192 is set only when the period changes as well; publishChange adds the
                    // other bits.
                    changes = 8192
                }
            } else {
                strikes = instrument.strikes
                strikeIndex = instrument.strikeIndex
            }
            val timeManager = CoreServices.timeManager()
            // First entry whose deadline is still ahead in the merged order, which for the loaded
            // part is ascending by time.
            val nearest = expirations.firstOrNull { it.deadline > timeManager.currentTime() }
            val updated = instrument.copy(
                expirations = expirations,
                expirationIndex = expirationIndex,
                strikes = strikes,
                strikeIndex = strikeIndex,
                strikeSelectionMode = newStrikeSelectMode,
                nearestExpirationTime = nearest?.time
            )
            publishChange(instrument.id, updated, changes)
        }

        fun loadStrikes(instrument: StrikeInstrument, actual: TradingExpiration?) {
            // Loads only when there is an expiration to load for and the instrument has no strikes
            // yet; only the first emission is used and errors are ignored.
            if (actual != null && instrument.strikes.isEmpty()) {
                optionInstrumentRepository.getStrikes(instrument.active, actual)
                    .firstOrError()
                    .subscribeOn(AppSchedulers.background)
                    .subscribe(
                        { strikes ->
                            get(instrument.id)?.let { current ->
                                publishChange(current.id, current.copy(strikes = strikes), 0)
                            }
                        },
                        { }
                    )
            }
        }

        fun selectExpiration(
            id: UUID,
            expirationTime: TradingExpiration,
            mode: StrikeSelectionMode?
        ): StrikeInstrument? {
            // Fast path: when the expiration is already selected, the stored instrument is
            // returned without taking the write lock.
            lock.read {
                val current = instruments[id]
                if (current != null && expirationTime == current.selectedExpiration) {
                    return current
                }
            }
            return lock.write {
                // Waits while the instrument is kept and its expirations are not loaded yet
                while (instruments[id]?.isInitialized == false) {
                    // await releases the write lock while waiting, which lets the expiration load
                    // publish; the 250 ms timeout rechecks the condition even without a signal.
                    changed.await(250, TimeUnit.MILLISECONDS)
                }
                val oldInstrument = instruments[id]
                var instrument: StrikeInstrument? = null
                if (oldInstrument != null) {
                    var newStrikeSelectMode = oldInstrument.strikeSelectionMode
                    // -1 when the instrument has no expirations or the requested one is not among
                    // them.
                    val expirationIndex = oldInstrument.expirations?.indexOf(expirationTime) ?: -1
                    var strikeIndex = -1
                    val strikes: List<Strike>
                    if (expirationIndex != oldInstrument.expirationIndex) {
                        strikes = emptyList()
                        if (newStrikeSelectMode == StrikeSelectionMode.MANUALLY) {
                            newStrikeSelectMode = oldInstrument.strikeSelectionSmartMode
                        }
                    } else {
                        strikes = oldInstrument.strikes
                        strikeIndex = oldInstrument.strikeIndex
                    }
                    instrument = oldInstrument.copy(
                        expirationIndex = expirationIndex,
                        strikes = strikes,
                        strikeIndex = strikeIndex,
                        strikeSelectionMode = mode ?: newStrikeSelectMode
                    )
                    publishChange(id, instrument, 0)
                }
                // Null when the instrument is not stored.
                instrument
            }
        }

        // mode is a bit set of the changed fields that is published to subscribers
        fun publishChange(id: UUID, instrument: StrikeInstrument, mode: Int = 0) {
            // Bits: 1 expirations, 2 selected expiration, 4 strikes, 8 strike, 16 strike mode,
            // 1024 nearest expiration time, ORed onto the caller's bits; e.g. caller 0 with
            // strikes and strike changed gives 4 | 8 = 12.
            var newMode = mode
            lock.write {
                val oldInstrument = instruments[id]
                // Ids not in the map are ignored, so changes to cleared instruments are neither
                // stored nor announced.
                if (oldInstrument != null) {
                    instruments[id] = instrument
                    changed.signalAll()
                    val oldExpiration = oldInstrument.selectedExpiration
                    val newExpiration = instrument.selectedExpiration
                    if (oldExpiration != newExpiration) {
                        // A new selected expiration triggers the strike load while the write lock
                        // is still held; the load result is applied later from a background
                        // thread.
                        loadStrikes(instrument, newExpiration)
                        newMode = newMode or 2
                    }
                    if (oldInstrument.expirations != instrument.expirations) {
                        newMode = newMode or 1
                    }
                    if (oldInstrument.strikes != instrument.strikes) {
                        newMode = newMode or 4
                    }
                    if (oldInstrument.strike != instrument.strike) {
                        newMode = newMode or 8
                    }
                    if (oldInstrument.strikeSelectionMode != instrument.strikeSelectionMode) {
                        newMode = newMode or 16
                    }
                    if (oldInstrument.nearestExpirationTime != instrument.nearestExpirationTime) {
                        newMode = newMode or 1024
                    }
                    // Status is not compared, so a change to it alone is stored but announced only
                    // when the caller passes a bit.
                    if (newMode != 0) {
                        updates.onNext(InstrumentChangedEvent(instrument, newMode))
                    }
                }
            }
        }
    }

    /**
     * Used in store to filter and sort the expirations the repository returns.
     */
    class ExpirationMultiFunctor(
        private val portfolio: PortfolioManager,
        private val active: Asset
    ) : Function<List<TradingExpiration>, MutableList<TradingExpiration>> {
        override fun apply(t: List<TradingExpiration>): MutableList<TradingExpiration> {
            // Keeps valid expirations, ascending by time; an empty input gives an empty list.
            return t.asSequence()
                .filter(::isValid)
                .sortedBy { it.time }
                .toMutableList()
        }

        fun isValid(expiration: TradingExpiration): Boolean {
            // Kept when the deadline has not passed (a deadline equal to now counts) or the
            // portfolio holds an open position at that expiration time and period.
            return expiration.deadline >= CoreServices.timeManager().currentTime() ||
                portfolio.hasOpenPosition(active, expiration.time, expiration.period)
        }
    }
}
