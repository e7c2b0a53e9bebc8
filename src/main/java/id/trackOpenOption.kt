package id

import com.google.gson.JsonObject
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.OpenOptionResult
import io.reactivex.Single

/**
 * Reports each option this request opens ("open-option", valued at [amount], with the instrument
 * type, the [rate] and the [time] the deal was asked at); the result itself is passed on unchanged.
 */
fun Single<OpenOptionResult>.trackOpenOption(
    instrumentType: InstrumentType,
    amount: Double,
    rate: Double,
    time: Long,
): Single<OpenOptionResult> = doOnSuccess { result ->
    val params = JsonObject().apply {
        addProperty("instrument_type", instrumentType.serverValue)
        addProperty("rate", rate)
        addProperty("time", time)
        result.id?.let { addProperty("option_id", it) }
    }
    CoreServices.analytics().trackEvent("open-option", amount, params)
}
