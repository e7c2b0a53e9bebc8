package com.quavenor.instruments.margin

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.repository.MarginInstrumentRepository
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentChangedEvent
import com.quavenor.instruments.InstrumentManager
import com.quavenor.instruments.MarginInstrument
import com.quavenor.instruments.storage.InstrumentStorage
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The instrument manager of the margin types (margin forex, CFD, crypto) over the margin instrument
 * store: an instrument made for an asset is kept in [storage] and follows the margin engine's
 * instruments of the asset ([MarginInstrumentRepository]): the first of them is the one traded,
 * with its default leverage.
 */
class MarginInstrumentManager(
    private val storage: InstrumentStorage<MarginInstrument>,
    private val repository: MarginInstrumentRepository = MarginInstrumentRepository
) : InstrumentManager {

    private val followers = ConcurrentHashMap<UUID, Disposable>()

    override fun createInstrument(asset: Asset): Single<Instrument> =
        storage.loadInstrument(asset).flatMap { id ->
            follow(id, asset)
            storage.observeInstrument(id).firstOrError().map<Instrument> { it }
        }

    override fun findInstrument(instrumentId: UUID, instrumentType: InstrumentType): Maybe<Instrument> =
        storage.observeInstrument(instrumentId).firstElement().map<Instrument> { it }.onErrorComplete()

    override fun observeInstruments(id: UUID, type: InstrumentType): Flowable<out Instrument> =
        storage.observeInstrument(id).onErrorResumeNext(Flowable.empty())

    /** Each stored change after the current value; the leverage bit is set when it changed. */
    override fun observeInstrumentChanges(id: UUID, type: InstrumentType): Flowable<InstrumentChangedEvent> =
        observeInstruments(id, type).buffer(2, 1).filter { it.size == 2 }.map { (old, new) ->
            InstrumentChangedEvent(new, if (old.leverage != new.leverage) InstrumentChangedEvent.LEVERAGE else 0)
        }

    override fun clearInstrument(id: UUID, instrumentType: InstrumentType): Completable =
        storage.removeInstrument(id).doOnComplete { followers.remove(id)?.dispose() }

    override fun removeInstrument(asset: Asset, id: UUID): Completable = clearInstrument(id, asset.instrumentType)

    private fun follow(id: UUID, asset: Asset) {
        val follower = repository.getInstrumentStream(asset.assetId, asset.instrumentType)
            .filter { it.isNotEmpty() }
            .concatMapCompletable { actives ->
                val data = actives.first()
                storage.applyUpdate(id) { it.copy(actives = actives, data = data, leverage = data.leverage.coerceAtLeast(1)) }
            }
            .subscribe({}, {})
        followers.put(id, follower)?.dispose()
    }
}
