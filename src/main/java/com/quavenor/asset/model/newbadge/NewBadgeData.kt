package com.quavenor.asset.model.newbadge

import com.google.gson.annotations.SerializedName
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * DTO.
 */
internal data class NewBadgeData(
    @SerializedName("created_at")
    val createdSec: Long,
    @SerializedName("ttl")
    val ttlSec: Long,
    @SerializedName("assets")
    val assets: List<AssetBadgeData>
) {
    /**
     * Example: created_at 100 and ttl 60 expire at 160000 ms, but a validTimestampMillis of 200000
     * keeps it active until 260000.
     */
    fun isActiveAt(localTimestampMillis: Long, validTimestampMillis: Long): Boolean {
        val createdMillis = TimeUnit.SECONDS.toMillis(createdSec)
        val ttlMillis = Duration.ofSeconds(ttlSec).toMillis()

        // Active while the ttl has not run out since creation or since the given timestamp
        return createdMillis + ttlMillis > localTimestampMillis ||
                validTimestampMillis + ttlMillis > localTimestampMillis
    }
}
