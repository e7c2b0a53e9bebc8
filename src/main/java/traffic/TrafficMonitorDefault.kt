package traffic

import com.quavenor.core.connect.analytics.TrafficCheckpoint
import com.quavenor.core.connect.analytics.TrafficMonitor
import com.quavenor.core.connect.analytics.TrafficType

/**
 * The monitor while network optimisation is off. Traffic reports would go to a traffic analytics
 * service, which is not reachable here, so nothing is kept.
 */
object TrafficMonitorDefault : TrafficMonitor {
    override fun log(s: String) = Unit

    override fun recordTraffic(
        type: TrafficType, name: String, status: String, bytesIn: Long, bytesOut: Long,
        durationMs: Long, timestamp: Long, details: String?
    ) = Unit

    override fun recordCheckpoint(checkpoint: TrafficCheckpoint) = Unit
}
