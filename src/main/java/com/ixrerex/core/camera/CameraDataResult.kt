/*
 * Keeps a list of statistics with unique ids, replacing in place on a repeated id, and builds a
 * model pairing the entry most relevant to a timestamp with the highest-count entry.
 */
package com.ixrerex.core.camera

/**
 * Wrapper for multiple [CameraStatistics], keeping track of all of them.
 */
class CameraDataResult {
    val statistics = ArrayList<CameraStatistics>()

    fun addStatistics(statistics: CameraStatistics) {
        val item = this.statistics.withIndex().find { it.value.id == statistics.id }
        if (item != null) {
            this.statistics[item.index] = statistics
        } else {
            this.statistics.add(statistics)
        }
    }

    fun getModel(timestamp: Long = 0): CameraDataModel = when {
        statistics.isNotEmpty() -> {
            var mostRelevant: CameraStatistics? = null
            if (timestamp == 0L) {
                // With no timestamp, the first sequence entry wins, else the newest.
                mostRelevant = statistics.firstOrNull { it.sequence } ?: statistics.last()
            } else {
                // Newest entry started at or before timestamp whose end is unset or not earlier,
                // e.g. start 10, end 0 covers 50.
                val findStart = statistics.asReversed().find { it.start_time != 0L && it.start_time <= timestamp && (it.end_time != 0L && it.end_time >= timestamp || it.end_time == 0L) }
                if (findStart != null) {
                    mostRelevant = findStart
                } else {
                    // Else the newest entry not later than timestamp, or the newest overall.
                    mostRelevant = statistics.asReversed().find { it.timestamp <= timestamp } ?: statistics.last()
                }
            }

            CameraDataModel(
                mostRelevant,
                statistics.maxByOrNull { it.count } ?: statistics.last()
            )
        }
        else -> CameraDataModel(CameraStatistics(), CameraStatistics())
    }
}
