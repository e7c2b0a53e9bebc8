/*
 * Gzip-compresses a string (encoded as UTF-8) or raw bytes into an in-memory byte array, and
 * inflates gzip bytes back into plain bytes.
 */
package com.ixrerex.core.util

import java.io.BufferedWriter
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.OutputStreamWriter
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.io.copyTo
import kotlin.io.use
import kotlin.text.Charsets

internal fun String.toGzip() =
    ByteArrayOutputStream().use { result ->
        BufferedWriter(OutputStreamWriter(GZIPOutputStream(result), Charsets.UTF_8)).use {
            it.write(this)
        }
        // The writer chain is closed before this read, which writes the gzip trailer; reading the
        // buffer inside the inner block would return incomplete data.
        result.toByteArray()
    }

/**
 * @hide
 **/
internal fun ByteArray.toGzip() = ByteArrayOutputStream().use { result ->
    GZIPOutputStream(result).use { it.write(this) }
    result.toByteArray()
}

/**
 * @hide
 **/
internal fun ByteArray.fromGzip() = ByteArrayOutputStream().use { result ->
    GZIPInputStream(ByteArrayInputStream(this)).use { it.copyTo(result) }
    result.toByteArray()
}
