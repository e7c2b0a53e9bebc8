package com.quavenor.core.data.requests

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.dto.entity.expiration.Expiration
import com.quavenor.instrument.marginal.expirations.expiration
import instruments.MarginInstrumentRepository
import io.reactivex.Flowable

/** The expirations an asset can be traded with, as [com.quavenor.core.Core.expirationRequests] gives them. */
interface ExpirationRequests {

    fun getExpirations(assetId: Int, instrumentType: InstrumentType): Flowable<Expirations>

    /** The asset's coming expirations, earliest first. */
    class Expirations(val nextExpirations: List<Expiration>)

    /** The expirations of the asset's live margin instruments (one that never expires has none). */
    companion object Impl : ExpirationRequests {
        override fun getExpirations(assetId: Int, instrumentType: InstrumentType): Flowable<Expirations> =
            MarginInstrumentRepository.Default.observeInstrument(assetId, instrumentType)
                .map { instruments ->
                    Expirations(
                        instruments.mapNotNull { it.expiration() }
                            .map(Expiration::of)
                            .distinct()
                            .sortedBy { it.time }
                    )
                }
    }
}
