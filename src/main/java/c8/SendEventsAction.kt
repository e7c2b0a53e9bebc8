package c8

import io.reactivex.functions.Action
import logging.Logger

/** The step before a batch is sent: notes it in the log. */
class SendEventsAction : Action {
    override fun run() {
        Logger.debug("EventsSendWorker", "sending analytics events")
    }
}
