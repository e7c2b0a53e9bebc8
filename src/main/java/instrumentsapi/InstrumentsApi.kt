package instrumentsapi

import app.AppComponent
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentChangedEvent
import com.quavenor.instruments.InstrumentManager
import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import com.quavenor.core.microservices.trading.response.instrument.Strike
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.dir.TrailingSelectionState
import com.quavenor.instruments.strikes.StrikeSelectionMode
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.UUID

/** Finds a stored instrument. */
interface InstrumentFinder {
    /** The stored instrument of [id]; empty when the manager holds none. */
    fun getInstrument(id: UUID, type: InstrumentType): Maybe<Instrument> = findInstrument(id, type)

    /** The stored instrument of [instrumentId], or the next one the manager publishes for it. */
    fun findInstrument(instrumentId: UUID, instrumentType: InstrumentType): Maybe<Instrument> = Maybe.empty()

    /** The stored instrument of [id] as it is now. */
    fun observeInstrument(id: UUID, instrumentType: InstrumentType): Maybe<Instrument> = findInstrument(id, instrumentType)
}

/** Streams of one instrument's changes. */
interface InstrumentObserver {
    fun observeInstrumentChanges(id: UUID, type: InstrumentType): Flowable<InstrumentChangedEvent> = observeUpdates(id, type)

    /** The same events as [observeInstrumentChanges]. */
    fun observeUpdates(id: UUID, type: InstrumentType): Flowable<InstrumentChangedEvent> =
        observeInstrumentChanges(id, type)

    /** The same events as [observeUpdates]. */
    fun observeChanges(id: UUID, instrumentType: InstrumentType): Flowable<InstrumentChangedEvent> = observeUpdates(id, instrumentType)
}

/**
 * Loads instruments (the managers' own creation members); a manager that does not support one
 * fails it with [UnsupportedOperationException].
 */
interface InstrumentLoader {
    /** A new instrument of [asset], kept by the manager. */
    fun createInstrument(asset: Asset): Single<Instrument> = Single.error(UnsupportedOperationException())

    /** Drops the instrument of [id]. */
    fun clearInstrument(id: UUID, instrumentType: InstrumentType): Completable = Completable.error(UnsupportedOperationException())

    /** Drops the instrument [id] of [asset]. */
    fun removeInstrument(asset: Asset, id: UUID): Completable = Completable.error(UnsupportedOperationException())
}

/**
 * Changes stored instruments (the managers' own setters); a manager that does not support one
 * fails it with [UnsupportedOperationException].
 */
interface InstrumentUpdater {
    fun saveInstrument(instrumentId: UUID, asset: Asset, avoidReply: Int): Completable = Completable.error(UnsupportedOperationException())

    fun updateTrailingSelection(instrumentId: UUID, asset: Asset, state: TrailingSelectionState): Completable =
        Completable.error(UnsupportedOperationException())

    fun setStrike(instrumentId: UUID, asset: Asset, strike: Strike, mode: StrikeSelectionMode?): Completable =
        Completable.error(UnsupportedOperationException())

    fun setStrikeMode(instrumentId: UUID, asset: Asset, mode: StrikeSelectionMode): Completable =
        Completable.error(UnsupportedOperationException())

    fun setExpiration(instrumentId: UUID, asset: AssetIdentifier, expiration: ExpirationType): Completable =
        Completable.error(UnsupportedOperationException())

    fun setTradingExpiration(instrumentId: UUID, asset: AssetIdentifier, expiration: TradingExpiration?): Completable =
        Completable.error(UnsupportedOperationException())
}

/** The manager for each instrument type. */
interface InstrumentProvider {
    fun get(type: InstrumentType): InstrumentManager
}

/** The instruments part's app-wide objects, kept by the app component. */
interface InstrumentsComponents {
    fun instrumentProvider(): InstrumentProvider
    fun instrumentManager(): InstrumentManager

    companion object {
        /** The registered instance; the app's start registers it through [AppComponent.component]. */
        fun from(app: AppComponent): InstrumentsComponents =
            app.component(InstrumentsComponents::class.java) {
                throw IllegalStateException("InstrumentsComponents is not registered")
            }
    }
}
