/*
 * Serializable record of one camera statistic, whose duration runs from start_time.
 */
package com.ixrerex.core.camera

import java.io.Serializable

data class CameraStatistics(
    var id: Int = 0,
    var timestamp: Long = 0,
    var label: String? = null,
    var sequence: Boolean = false,
    var count: Int = 0,
    var start_time: Long = 0,
    var end_time: Long = 0
) : Serializable {

    /**
     * Without an end time, [timestamp] is taken as the end.
     */
    fun getDuration(): Long {
        if (start_time == 0L) return 0
        // For example, start_time 100, end_time 0 and timestamp 250 give 150.
        if (end_time == 0L) return timestamp - start_time
        return end_time - start_time
    }
}
