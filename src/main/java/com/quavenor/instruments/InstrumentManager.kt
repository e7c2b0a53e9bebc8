/*
 * The full contract of an instrument manager, made by combining the loader, observer, finder,
 * expiration and updater interfaces with a few defaults. observeInstruments joins the current
 * instrument with its later changes into one stream. The companion resolves the shared provider
 * and manager from the application's service components each time it is read.
 */
package com.quavenor.instruments

import app.ApplicationProvider
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import expirations.ExpirationController
import instrumentsapi.InstrumentFinder
import instrumentsapi.InstrumentLoader
import instrumentsapi.InstrumentObserver
import instrumentsapi.InstrumentProvider
import instrumentsapi.InstrumentUpdater
import instrumentsapi.InstrumentsComponents
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import locator.ServiceLocator
import java.util.UUID

interface InstrumentManager : InstrumentLoader, InstrumentObserver, InstrumentFinder, ExpirationController, InstrumentUpdater {

    /**
     * By default this delegates to createInstrument, which comes from an inherited interface.
     */
    fun getInstrumentForAsset(asset: Asset): Single<out Instrument> = createInstrument(asset)

    /** The instrument of [id] and each later version of it. */
    fun observeInstrumentFlow(id: UUID, instrumentType: InstrumentType): Flowable<out Instrument> = observeInstruments(id, instrumentType)

    fun observeInstruments(
        id: UUID,
        type: InstrumentType
    ): Flowable<out Instrument> {
        // merge gives no ordering between the two sources, so a change event can arrive before the
        // initial value. If getInstrument completes empty, only the changes are emitted.
        return Flowable.merge<Instrument>(
            getInstrument(id, type).toFlowable(),
            observeInstrumentChanges(id, type).map { change -> change.instrument }
        )
    }

    /**
     * Always fails with UnsupportedOperationException, whatever arguments are passed.
     */
    fun unsupportedOperation(
        id: UUID,
        asset: Asset,
        leverage: Int
    ): Completable = Completable.error(UnsupportedOperationException())

    /**
     * By default refreshing does nothing and completes at once.
     */
    fun refreshInstrument(
        id: UUID,
        instrumentType: InstrumentType
    ): Completable = Completable.complete()

    @ServiceLocator
    companion object {
        // The getter resolves the provider on every access instead of caching it.
        @ServiceLocator
        val provider: InstrumentProvider
            get() = ApplicationProvider.from(CoreServices.get()).let { services ->
                InstrumentsComponents.from(services).instrumentProvider()
            }

        // The manager is also looked up anew on each read, so callers get whatever the components
        // currently supply.
        @ServiceLocator
        val instance: InstrumentManager
            get() = ApplicationProvider.from(CoreServices.get()).let { services ->
                InstrumentsComponents.from(services).instrumentManager()
            }
    }
}
