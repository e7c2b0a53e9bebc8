package com.quavenor.core

import com.quavenor.core.connect.IQBus

/**
 * The core's link to the socket bus ([bus], [connection]); its companion writes the core's error
 * log lines.
 */
open class Logger(private val bus: IQBus) {

    fun bus(): IQBus = bus

    fun connection(): IQBus = bus

    companion object {
        @JvmStatic
        fun logE(tag: String, message: String? = null, throwable: Throwable? = null) {
            logging.Logger.e(tag, message ?: throwable?.message, throwable)
        }
    }
}
