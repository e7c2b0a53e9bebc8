/*
 * Serves top assets per instrument type for the region of the current account's country. Each
 * account is mapped to a region id by a country lookup. Each region id then switches to a
 * LiveStream entry keyed by the (instrument type, region id) pair, whose stream is an initial load
 * followed by live updates.
 */
package com.quavenor.asset.repository

import com.quavenor.core.data.model.InstrumentType
import ge.GeneralRepository as CountryRequests
import com.quavenor.core.ext.shareLatest
import com.quavenor.core.manager.IAuthManager
import com.quavenor.core.manager.SocketManager2
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.microservices.topassets.TopAssetsService
import com.quavenor.core.microservices.topassets.response.TopAsset
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.rx.livestream.LiveStream
import com.quavenor.core.util.Optional
import io.reactivex.Flowable

class QCMTopAssetsRepositoryImpl(private val socketConnectionState: SocketManager2,
                                 private val authManager: IAuthManager,
                                 private val countryRequests: CountryRequests): TopAssetsRepository {

    override fun getTopAssets(instrumentType: InstrumentType): Flowable<Map<Int, TopAsset>> {
        // Each new value from regionIdStream, such as one after an account change, drops the
        // previous pair's stream and subscribes to the new pair's.
        return regionIdStream
            .switchMap { topAssetsWithRegionIdStreams[instrumentType to it] }
    }

    /**
     * Region id of the current account's country, -1 when it can't be loaded.
     */
    private val regionIdStream: Flowable<Long> by lazy {
        // A failed country lookup yields -1, so top assets are then requested for region -1
        // instead of the stream ending with an error.
        authManager.getAccount()
            .switchMap {
                countryRequests.getCountry(it.countryId)
                    .subscribeOn(RxSchedulers.background)
                    .map(Country::regionId)
                    .onErrorReturnItem(-1L)
                    .toFlowable()
            }
            .shareLatest()
    }

    private val topAssetsWithRegionIdStreams =
        LiveStream<Pair<InstrumentType, Long>, Optional<Map<Int, TopAsset>>, Map<Int, TopAsset>> { (instrumentType, regionId) ->
            val service = TopAssetsService.get()
            val stream = Flowable.concat(
                service.loadRegionTopAssets(regionId, instrumentType).toFlowable(),
                service.loadRegionTopAssetsStream(regionId, instrumentType)
            )
            SocketManager2.createStream(socketConnectionState, "Top assets: $instrumentType, $regionId", stream)
        }
}
