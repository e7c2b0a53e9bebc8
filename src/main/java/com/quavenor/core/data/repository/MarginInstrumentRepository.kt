/*
 * Provides cached, account-scoped live streams of margin instruments and underlying assets, keyed
 * by asset and instrument type or by instrument type alone. Each stream is built from the current
 * account's user group id and concatenates a one-shot snapshot request with an update
 * subscription. The result is then mapped into a list, a map or decorated assets. StreamCache
 * hands back the same shared stream for a repeated key. AccountStreams receives AuthManager's
 * account changes and key so each stream is tied to the account. getInstrumentStream is the only
 * interface method and reads from instrumentStreams.
 */
package com.quavenor.core.data.repository

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.trading.MarginalInstrumentRequests
import com.quavenor.core.microservices.trading.TradingMicroService
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import com.quavenor.core.microservices.trading.response.margin.MarginUnderlyingResult
import io.reactivex.Flowable
import lib.app.core.asFlowable
import lib.app.core.assets.underlying.UnderlyingListDecorator
import lib.app.core.cache.stream.StreamCache
import lib.app.core.data.mappers.InstrumentListMapper
import lib.app.core.data.mappers.InstrumentsByAssetMapper
import lib.app.core.rx.SharedStream
import lib.app.core.streams.AccountStreams
import lib.app.net.eventBuilderFactory
import lib.app.net.requestBuilderFactory
import lib.app.rpc.client.request.builder.impl.RequestImpl

interface MarginInstrumentRepository {

    fun getInstrumentStream(assetId: Int, instrumentType: InstrumentType): Flowable<List<MarginInstrumentData>>


    /**
     * The companion object is itself the implementation, so callers can use the interface name
     * directly as the repository instance.
     */
    companion object : MarginInstrumentRepository {

        // Keyed by the (assetId, instrumentType) pair, so two calls with the same pair share one
        // cached stream.
        val instrumentStreams: StreamCache<Pair<Int, InstrumentType>, SharedStream<List<MarginInstrumentData>>, List<MarginInstrumentData>> =
            StreamCache { (assetId, instrumentType) ->
                AccountStreams.create("Margin Instrument: $instrumentType, assetId=$assetId", { account ->
                    MarginalInstrumentRequests.run {
                        // concat subscribes to the updates stream only after the snapshot
                        // completes, so the snapshot is always the first emission; every emission
                        // then goes through InstrumentListMapper.
                        Flowable
                            .concat(
                                getInstrumentsList(assetId = assetId, instrumentType = instrumentType, userGroupId = account.userGroupId).toFlowable(),
                                getInstrumentsListUpdates(assetId = assetId, instrumentType = instrumentType, userGroupId = account.userGroupId)
                            )
                            .map(InstrumentListMapper)
                    }
                }, AuthManager.accountChanges(), AuthManager.accountKey)
            }

        // Same snapshot-then-updates shape as instrumentStreams, but with assetId null so all
        // assets of the type are requested; InstrumentsByAssetMapper turns each emission into a
        // map with Int keys.
        val allInstrumentStream: StreamCache<InstrumentType, SharedStream<Map<Int, List<MarginInstrumentData>>>, Map<Int, List<MarginInstrumentData>>> =
            StreamCache { instrumentType: InstrumentType ->
                AccountStreams.create("Margin Instruments: $instrumentType", { account ->
                    MarginalInstrumentRequests.run {
                        Flowable
                            .concat(
                                getInstrumentsList(assetId = null, instrumentType = instrumentType, userGroupId = account.userGroupId).toFlowable(),
                                getInstrumentsListUpdates(assetId = null, instrumentType = instrumentType, userGroupId = account.userGroupId)
                            )
                            .map(InstrumentsByAssetMapper)
                    }
                }, AuthManager.accountChanges(), AuthManager.accountKey)
            }

        val underlyingStreams: StreamCache<InstrumentType, SharedStream<Map<Int, Asset>>, Map<Int, Asset>> =
            StreamCache { instrumentType: InstrumentType ->
                AccountStreams.create("Margin Underlying: $instrumentType", { account ->
                    // Initial snapshot of the underlying list, followed by its live updates
                    val microservice = TradingMicroService.getMs(instrumentType)
                    // The cast to RequestImpl.Builder is what allows assigning microService,
                    // version and retryEnabled below.
                    val builder = requestBuilderFactory
                        .create("get-underlying-list", MarginUnderlyingResult::class.java) as RequestImpl.Builder<MarginUnderlyingResult>
                    builder.param("user_group_id", account.userGroupId)
                    builder.microService = microservice.getInstrumentsMicroService()
                    builder.version = microservice.getUnderlyingVersion()
                    // With retries off, a failed snapshot request is passed on as an error without
                    // being retried by the builder.
                    builder.retryEnabled = false
                    val underlyingRequest = builder.exec()
                        .map { it.getInstruments(instrumentType) }
                    // The snapshot is converted to a Flowable so it can lead the concat at the end
                    // of this block.
                    val underlyingList = UnderlyingListDecorator.decorate(underlyingRequest, instrumentType).toFlowable()

                    val updatesMicroservice = TradingMicroService.getMs(instrumentType)
                    // Events are filtered on type, so changes for other instrument types on the
                    // same channel are dropped before mapping, and share() lets several
                    // subscribers reuse one upstream subscription.
                    val underlyingListChanged =
                        eventBuilderFactory
                            .create("underlying-list-changed", MarginUnderlyingResult::class.java)
                            .param("user_group_id", account.userGroupId)
                            .microService(updatesMicroservice.getInstrumentsMicroService())
                            .version(updatesMicroservice.getUnderlyingUpdateVersion())
                            .filter { it.type == instrumentType }
                            .denySharing()
                            .buildStream()
                            .map { it.getInstruments(instrumentType) }
                            .share()

                    // Snapshot first, then live changes, both already mapped to Map<Int, Asset>.
                    Flowable.concat(underlyingList, underlyingListChanged)
                }, AuthManager.accountChanges(), AuthManager.accountKey)
            }

        // Looks up or creates the cached stream for this pair, and asFlowable is given an empty
        // list as its default value.
        override fun getInstrumentStream(assetId: Int, instrumentType: InstrumentType): Flowable<List<MarginInstrumentData>> =
            instrumentStreams.get(Pair(assetId, instrumentType)).asFlowable(emptyList())
    }
}
