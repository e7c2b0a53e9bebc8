package com.quavenor.core.util

import java.io.Closeable
import java.io.IOException

/** Small stream helpers. */
object IoUtils {
    /** Closes the stream, ignoring a failure to close. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (_: IOException) {
        }
    }
}
