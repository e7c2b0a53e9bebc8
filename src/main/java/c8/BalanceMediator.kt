package c8

import b8.CalculatorUseCaseImpl
import com.quavenor.analytics.AnalyticsEvent
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.http.Http
import io.reactivex.Completable
import java.util.concurrent.locks.ReentrantLock
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Sends stored analytics events to the server's events endpoint, one batch at a time. */
object BalanceMediator {

    /** Held while a batch is being sent, so two workers never send the same events. */
    @JvmField
    val lock = ReentrantLock()

    /** Posts [events] in one bulk request; once the server took them they leave the store. */
    @JvmStatic
    fun send(events: List<AnalyticsEvent>): Completable {
        val json = CoreServices.getGson().toJson(events)
        return Http.execute(
            Http.prepare(Request.Builder())
                .addHeader("X-Action", "bulk")
                .url(CoreServices.config().apiUrl() + "api/v1/events")
                .post(json.toRequestBody(Http.DEFAULT_MEDIA_TYPE)),
            { it }
        ).doOnSuccess { CalculatorUseCaseImpl.deleteEvents(events) }.ignoreElement()
    }
}
