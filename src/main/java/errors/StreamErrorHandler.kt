package errors

import logging.Logger

/** Logs a failed stream. */
@Suppress("UNUSED_PARAMETER")
class StreamErrorHandler(id: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Logger.e(error)
}
