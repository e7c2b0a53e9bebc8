package traffic

import com.quavenor.core.connect.analytics.TrafficCheckpoint
import com.quavenor.core.connect.analytics.TrafficMonitor
import com.quavenor.core.connect.analytics.TrafficType
import logging.Logger

/** The monitor of debug builds that asked for it: every record goes to the log in full. */
object TrafficMonitorDebug : TrafficMonitor {
    private const val TAG = "TrafficMonitor"

    override fun log(s: String) {
        Logger.debug(TAG, s)
    }

    override fun recordTraffic(
        type: TrafficType, name: String, status: String, bytesIn: Long, bytesOut: Long,
        durationMs: Long, timestamp: Long, details: String?
    ) {
        log("$type $name $status in=$bytesIn out=$bytesOut ${durationMs}ms at $timestamp ${details ?: ""}")
    }

    override fun recordCheckpoint(checkpoint: TrafficCheckpoint) {
        log("checkpoint $checkpoint")
    }
}
