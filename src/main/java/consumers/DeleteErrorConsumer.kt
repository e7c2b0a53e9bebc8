package consumers

import io.reactivex.functions.Consumer
import logging.Logger

/** On a failed delete: logs the error and runs [rollback]. The int stands for the compiled lambda's index. */
class DeleteErrorConsumer(
    private val rollback: () -> Unit,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.log("DeleteErrorConsumer", "delete failed", error)
        rollback()
    }
}
