package expirations

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.manager.TimeManager
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * The expirations a binary/turbo asset offers now: one per expiration length of the asset's option
 * settings (`expiration_times`, seconds). Each closes on a whole minute (turbo) or a whole quarter
 * hour (binary) at least the asset's deadtime after now; buying stops a deadtime before it.
 */
class ExpirationHelper(private val timeManager: TimeManager) {

    fun getExpirations(asset: TurboBinaryAsset): Single<List<TradingExpiration>> = Single.fromCallable {
        val now = timeManager.currentTime()
        val deadTime = TimeUnit.SECONDS.toMillis(asset.expirationWindowSeconds())
        val step = if (asset.instrumentType == InstrumentType.BINARY_INSTRUMENT) TimeUnit.MINUTES.toMillis(15) else TimeUnit.MINUTES.toMillis(1)
        val first = ((now + deadTime) / step + 1) * step
        asset.settings.expirationTimes.orEmpty().map { seconds ->
            val period = TimeUnit.SECONDS.toMillis(seconds.toLong())
            val time = first + maxOf(0L, period - step)
            TradingExpiration(time, period, time - deadTime, null, deadTime)
        }
    }
}
