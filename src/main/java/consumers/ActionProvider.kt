package consumers

import io.reactivex.functions.Consumer
import logging.Logger

/** Logs a profile load that failed (the account keeps what it had). */
object ActionProvider : Consumer<Throwable> {
    override fun accept(error: Throwable) = Logger.error("LoadProfileCallback", "Unable to load the profile", error)
}
