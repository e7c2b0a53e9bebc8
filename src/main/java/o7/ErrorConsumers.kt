package o7

import android.util.Log
import io.reactivex.functions.Consumer

/** Error handlers of Rx subscriptions whose failure only needs to be logged. */
object ErrorConsumers {
    @JvmField
    val logError: Consumer<Throwable> = Consumer { Log.w("ErrorConsumers", it) }
}
