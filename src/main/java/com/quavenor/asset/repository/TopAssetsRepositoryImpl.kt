/*
 * Serves top assets per instrument type with no regard to region. Each type gets a LiveStream
 * entry whose stream is the one-time loadTopAssets result followed by loadTopAssetsStream updates,
 * passed through SocketManager2.createStream with the socket connection state.
 */
package com.quavenor.asset.repository

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.manager.SocketManager2
import com.quavenor.core.microservices.topassets.TopAssetsService
import com.quavenor.core.microservices.topassets.response.TopAsset
import com.quavenor.core.rx.livestream.LiveStream
import com.quavenor.core.util.Optional
import io.reactivex.Flowable

class TopAssetsRepositoryImpl(private val socketConnectionState: SocketManager2) : TopAssetsRepository {

    override fun getTopAssets(instrumentType: InstrumentType): Flowable<Map<Int, TopAsset>> {
        return topAssetsStreams[instrumentType]
    }

    private val topAssetsStreams =
        LiveStream<InstrumentType, Optional<Map<Int, TopAsset>>, Map<Int, TopAsset>> { instrumentType ->
            val service = TopAssetsService.get()
            // concat subscribes to the live updates only after the initial load completes, so the
            // loaded map is always emitted first.
            val stream = Flowable.concat(
                service.loadTopAssets(instrumentType).toFlowable(),
                service.loadTopAssetsStream(instrumentType)
            )
            SocketManager2.createStream(socketConnectionState, "Top assets: $instrumentType", stream)
        }
}
