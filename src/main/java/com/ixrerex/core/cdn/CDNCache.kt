package com.ixrerex.core.cdn

import java.io.File

/**
 * Told how fetching from the CDN goes.
 */
interface CDNDownloadListener {
    fun onDownloadStarted(name: String)
    fun onDownloadFinished(name: String, file: File)
    fun onDownloadFailed(name: String, error: Throwable)
}

/**
 * Where files fetched from the SDK's CDN are kept. [enabled] false keeps nothing.
 */
class CDNCache(val enabled: Boolean) {
    lateinit var directory: File
    var cdnDownloadListener: CDNDownloadListener? = null

    /** The cached file of [name], if the cache holds it. */
    fun get(name: String): File? =
        if (enabled && ::directory.isInitialized) File(directory, name).takeIf { it.isFile } else null

    fun put(name: String, bytes: ByteArray): File? {
        if (!enabled || !::directory.isInitialized) return null
        directory.mkdirs()
        return File(directory, name).apply { writeBytes(bytes) }
    }
}
