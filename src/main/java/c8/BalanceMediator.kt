package c8

import b8.CalculatorUseCaseImpl
import com.quavenor.analytics.AnalyticsEvent
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.event.EventRequests
import io.reactivex.Completable
import java.util.concurrent.locks.ReentrantLock

/** Sends stored analytics events to the server's events endpoint, one batch at a time. */
object BalanceMediator {

    /** Held while a batch is being sent, so two workers never send the same events. */
    @JvmField
    val lock = ReentrantLock()

    /** Posts [events] in one bulk request ([EventRequests.sendEvent]); once the server took them they leave the store. */
    @JvmStatic
    fun send(events: List<AnalyticsEvent>): Completable {
        val json = CoreServices.getGson().toJson(events)
        return EventRequests.sendEvent(json)
            .doOnSuccess { CalculatorUseCaseImpl.deleteEvents(events) }.ignoreElement()
    }
}
