package traffic

import com.quavenor.core.connect.analytics.TrafficCheckpoint
import com.quavenor.core.connect.analytics.TrafficMonitor
import com.quavenor.core.connect.analytics.TrafficType

/**
 * The monitor while the "network-profile" feature is on. Like [TrafficMonitorDefault], its reports
 * would go to a traffic analytics service that is not reachable here, so nothing is kept.
 */
object TrafficMonitorOptimized : TrafficMonitor {
    override fun log(s: String) = Unit

    override fun recordTraffic(
        type: TrafficType, name: String, status: String, bytesIn: Long, bytesOut: Long,
        durationMs: Long, timestamp: Long, details: String?
    ) = Unit

    override fun recordCheckpoint(checkpoint: TrafficCheckpoint) = Unit
}
