package b8

import com.quavenor.analytics.AnalyticsEvent
import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.CoreAnalytics

/**
 * The store of analytics events waiting to be sent: the events the app's analytics has recorded.
 * Events with the flag set are the separate (technical) ones, sent in their own batch.
 */
object CalculatorUseCaseImpl {

    private val store: MutableList<AnalyticsEvent>
        get() = (CoreServices.analytics() as CoreAnalytics).events

    @JvmStatic
    fun getEventsCount(): Int = store.size

    /** The stored events of one batch: the separate ones, or all others. */
    @JvmStatic
    fun loadEvents(onlySeparate: Boolean): List<AnalyticsEvent> = store.filter { it.flag == onlySeparate }

    /** Drops [events] from the store once they are sent. */
    @JvmStatic
    fun deleteEvents(events: List<AnalyticsEvent>) {
        store.removeAll(events.toSet())
    }
}
