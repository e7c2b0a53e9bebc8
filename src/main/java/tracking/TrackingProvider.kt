package tracking

import com.quavenor.core.analytics.CoreAnalytics
import events.EventsTracker
import javax.inject.Provider
import pb.TradeAnalyticsTracker

/** The balances menu's event tracking: its taps go to the analytics of [source]; [trackers] are the graph's set. */
class TrackingProvider(
    private val source: Provider<CoreAnalytics>,
    val analytics: Provider<CoreAnalytics>,
    val trackers: Provider<Set<EventsTracker>>
) : Provider<TradeAnalyticsTracker> {
    override fun get() = TradeAnalyticsTracker(source.get())
}
