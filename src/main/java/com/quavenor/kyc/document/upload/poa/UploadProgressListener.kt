package com.quavenor.kyc.document.upload.poa

/** Follows a proof-of-address file's upload: bytes written of the total. */
fun interface UploadProgressListener {
    fun onProgress(bytesWritten: Long, contentLength: Long)
}
