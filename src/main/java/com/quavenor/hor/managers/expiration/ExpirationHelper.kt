package com.quavenor.hor.managers.expiration

import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.dto.entity.expiration.Expiration
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The older expiration layer's entry: an asset's expirations as [Expiration]s (those the binary and
 * turbo assets offer now, from [expirations.ExpirationHelper]; none for other assets) and their texts.
 */
class ExpirationHelper private constructor(
    private val expirations: expirations.ExpirationHelper
) : IExpirationHelper {

    override fun formatExpiration(asset: Asset, timeMs: Long): String? = getExpirationString(timeMs)

    override fun expirationsStream(asset: Asset): Single<List<Expiration>> =
        if (asset is TurboBinaryAsset) {
            expirations.getExpirations(asset).map { list -> list.map(Expiration::of) }
        } else {
            Single.just(emptyList())
        }

    private val digitalHelpers = java.util.concurrent.ConcurrentHashMap<InstrumentType, DigitalHelper>()

    /** The strike groups of [type] when it is strike-based (digital or FX); null for other types. */
    fun getDigitalHelper(type: InstrumentType): DigitalHelper? =
        if (type == InstrumentType.DIGITAL_INSTRUMENT || type == InstrumentType.FX_INSTRUMENT) {
            digitalHelpers.getOrPut(type) { DigitalHelper() }
        } else {
            null
        }

    /** On the app's bus: the trade room selects [expiration] for the selected tab's instrument, on its asset of [instrumentType]. */
    class ChangeExpirationEvent(val expiration: TradingExpiration, val instrumentType: InstrumentType)

    companion object {
        private val instance by lazy { ExpirationHelper(expirations.ExpirationHelper(CoreServices.timeManager())) }

        @JvmStatic
        fun instance(): ExpirationHelper = instance

        /** The expiration moment [time] (ms) as a time of day. */
        @JvmStatic
        fun getExpirationString(time: Long): String =
            SimpleDateFormat("HH:mm", Locale.US).format(Date(time))
    }
}
