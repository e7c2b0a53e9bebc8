package events

import com.quavenor.core.analytics.CoreAnalytics
import javax.inject.Provider

/**
 * One of the balances menu's trackers (the graph gathers them into a set, [TrackersProvider]): it reports to the
 * analytics of its [source]; [kind] is the graph's id for it.
 */
open class EventsTracker(private val source: Provider<CoreAnalytics>, val kind: Int = 0) : Provider<CoreAnalytics> by source

/** The set of the graph's trackers: the [trackers] one by one, then those of each of the [collections]. */
class TrackerSet(private val trackers: List<Any?>, private val collections: List<Any?>) : Provider<Set<EventsTracker>> {
    override fun get(): Set<EventsTracker> =
        (trackers + collections.flatMap { (it as Provider<*>).get() as Collection<*> }).filterIsInstance<EventsTracker>().toSet()
}

/** The graph's tracker set ([set]); [kind] is the graph's id for it. */
class TrackersProvider(private val set: Provider<Set<EventsTracker>>, val kind: Int) : Provider<Set<EventsTracker>> by set
