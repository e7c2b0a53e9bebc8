package com.ixrerex.core.camera

import com.ixrerex.core.Injected

/**
 * Probes whether the camera can be reached.
 */
@Injected
interface CameraConnectionInterface {
    fun get(): CameraConnectionData
}

/**
 * The statistics entry that best matches a moment, and the one counted most often.
 */
data class CameraDataModel(val mostRelevant: CameraStatistics, val mostFrequent: CameraStatistics)
