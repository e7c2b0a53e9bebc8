package errorhandling

import logging.Logger

/**
 * Logs a failure of a panel's request; [source] tells which request (the calls number their
 * sources). What the user sees of the failure is shown by the request's own handlers.
 */
class ErrorConsumer(private val source: Int) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.warn("request $source failed", e)
    }
}
