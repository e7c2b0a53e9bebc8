/*
 * Logs an error caught while observing a flow at debug level. Its signature matches the lambda
 * that catch takes, so it can be passed as a function reference.
 */
package com.quavenor.tpsl.cross.vm

import extensions.logTag
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

object ObserveErrorHandler {
    operator fun invoke(collector: FlowCollector<*>, t: Throwable) {
        Logger.d(logTag(CrossTpslViewModel::class), "Error while observing state", t)
    }
}
