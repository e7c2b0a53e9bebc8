package com.ixrerex.sdk.result

import com.ixrerex.sdk.enums.IxrerexAcquireMode
import com.ixrerex.sdk.enums.IxrerexCredentialPart
import java.io.Serializable

/**
 * What a verification run hands back to the host: the captured parts, or the error that ended it.
 */
class IxrerexResult(
    val isSuccess: Boolean,
    val credentials: List<IxrerexCredentialResult> = emptyList(),
    val error: IxrerexError? = null
) : Serializable

/** One captured part: how it was acquired and, for a file, its type and size. */
data class IxrerexCredentialResult(
    val part: IxrerexCredentialPart,
    val acquireMode: IxrerexAcquireMode,
    val mimeType: String? = null,
    val size: Int = 0
) : Serializable

data class IxrerexError(val code: String, val message: String, val isRetryable: Boolean) : Serializable {
    companion object {
        const val CANCELLED = "A10000"
        const val CAMERA_UNAVAILABLE = "C10000"
        const val NOT_SUPPORTED = "N10000"
    }
}
