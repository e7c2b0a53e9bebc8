/*
 * Lists the states a processor can report; being sealed, a `when` over it can cover every case
 * without an else branch. Ready, Skip and Processing carry no data, HoldStill and CoolDown carry a
 * time, and TakePicture and Finished carry optional, null-defaulted details.
 */
package com.ixrerex.core.processor

import com.ixrerex.commons.camera.ImageMetadata
import com.ixrerex.commons.camera.Size

sealed interface ProcessorState {
    data object Ready : ProcessorState
    data object Skip : ProcessorState

    data class TakePicture(
        val batchId: String? = null,
        val imageMetadata: ImageMetadata? = null,
        val outputSize: Size? = null
    ) : ProcessorState

    data class HoldStill(val time: Long) : ProcessorState

    data class CoolDown(val time: Long) : ProcessorState

    data object Processing : ProcessorState

    data class Finished(
        val batchId: String? = null,
        val result: Any? = null
    ) : ProcessorState
}
