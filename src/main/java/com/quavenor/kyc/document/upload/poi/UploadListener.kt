package com.quavenor.kyc.document.upload.poi

/** Follows a proof-of-identity side's upload: bytes written of the total. */
fun interface UploadListener {
    fun onProgress(bytesWritten: Long, contentLength: Long)
}
