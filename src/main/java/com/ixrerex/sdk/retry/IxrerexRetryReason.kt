package com.ixrerex.sdk.retry

import java.io.Serializable

/**
 * Why a scan part must be done again: a code and a message to show.
 */
data class IxrerexRetryReason(val code: Int, val message: String) : Serializable {
    companion object {
        const val FILE_NOT_READABLE = 401
        const val FILE_TOO_LARGE = 402
        const val FILE_TYPE_NOT_SUPPORTED = 403
        const val FILE_TOO_MANY_PAGES = 404
    }
}
