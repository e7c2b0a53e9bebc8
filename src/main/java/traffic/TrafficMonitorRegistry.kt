package traffic

import com.quavenor.core.connect.analytics.TrafficCheckpoint
import com.quavenor.core.connect.analytics.TrafficMonitor
import com.quavenor.core.connect.analytics.TrafficType
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The monitor until the "network-profile" feature has answered: it keeps each record as a pending
 * entry. Once the feature is known, the entries are either flushed to [TrafficMonitorOptimized] or
 * dropped.
 */
object TrafficMonitorRegistry : TrafficMonitor {

    /** A record kept until the monitor mode is known; [flush] hands it to the optimized monitor. */
    fun interface Pending {
        fun flush()
    }

    val listeners: MutableList<Pending> = CopyOnWriteArrayList()

    override fun log(s: String) {
        listeners.add(Pending { TrafficMonitorOptimized.log(s) })
    }

    override fun recordTraffic(
        type: TrafficType, name: String, status: String, bytesIn: Long, bytesOut: Long,
        durationMs: Long, timestamp: Long, details: String?
    ) {
        listeners.add(Pending {
            TrafficMonitorOptimized.recordTraffic(type, name, status, bytesIn, bytesOut, durationMs, timestamp, details)
        })
    }

    override fun recordCheckpoint(checkpoint: TrafficCheckpoint) {
        listeners.add(Pending { TrafficMonitorOptimized.recordCheckpoint(checkpoint) })
    }
}
