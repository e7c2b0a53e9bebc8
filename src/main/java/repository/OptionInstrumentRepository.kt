package repository

import com.google.gson.annotations.SerializedName
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.TradingMicroService
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.instrument.Strike
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * The instruments of a digital or FX option asset, as its service lists them
 * ("get-instruments-list" of the type's service, for one asset): one per expiration, each with
 * its strikes.
 */
class OptionInstrumentRepository {

    /** The asset's expirations (times in ms; the deadline is the expiration less its dead time). */
    fun getExpirations(asset: Asset): Single<List<TradingExpiration>> =
        instruments(asset).map { list -> list.map { it.expiration() } }

    /** The strikes of the asset's instrument that expires at [expiration]; none when it is no longer listed. */
    fun getStrikes(asset: Asset, expiration: TradingExpiration): Flowable<List<Strike>> =
        instruments(asset).map { list ->
            list.firstOrNull { it.expiration().let { e -> e.time == expiration.time && e.period == expiration.period } }
                ?.strikes.orEmpty()
        }.toFlowable()

    private fun instruments(asset: Asset): Single<List<OptionInstrument>> =
        CoreServices.requests().create(OptionInstrumentsResult::class.java, "get-instruments-list")
            .param(asset.instrumentType.serverValue, "type")
            .param(asset.assetId, "active_id")
            .microservice(TradingMicroService.forInstrumentType(asset.instrumentType).getInstrumentsMicroService())
            .exec()
            .map { it.instruments }

    /** The answer: the instruments of the asked type. */
    data class OptionInstrumentsResult(
        @SerializedName("type") val type: InstrumentType = InstrumentType.UNKNOWN,
        @SerializedName("instruments") val instruments: List<OptionInstrument> = emptyList()
    )

    /** One instrument: an expiration (seconds) of [period] seconds, closed [deadtime] seconds before it, and its strikes. */
    data class OptionInstrument(
        @SerializedName("expiration") val expiration: Long = 0L,
        @SerializedName("period") val period: Long = 0L,
        @SerializedName("deadtime") val deadtime: Long = 0L,
        @SerializedName("strikes") val strikes: List<Strike> = emptyList()
    ) {
        fun expiration(): TradingExpiration {
            val time = TimeUnit.SECONDS.toMillis(expiration)
            val deadTime = TimeUnit.SECONDS.toMillis(deadtime)
            return TradingExpiration(time, TimeUnit.SECONDS.toMillis(period), time - deadTime, null, deadTime)
        }
    }
}
