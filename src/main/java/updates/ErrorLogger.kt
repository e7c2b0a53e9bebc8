package updates

import logging.Logger

/** An Rx error consumer that logs the error under [tag]. */
class ErrorLogger(private val tag: String) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.w(tag, "Stream failed", error)
    }
}
