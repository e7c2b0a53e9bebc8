package timesync

import io.reactivex.Flowable
import java.time.Duration

/** The server clock as the chart reads it: how far the server is ahead of the device, and each time sync. */
interface TimeServer {
    /** Server time minus device time. */
    fun offset(): Duration

    /** One event per time sync from the server, with the server time it carried. */
    fun syncEvents(): Flowable<SyncEvent>

    /** A time sync: the server's time. */
    data class SyncEvent(val time: Duration)
}
