package analytics

import com.google.gson.JsonObject

/**
 * An analytics event that measures how long something lasts: it starts when created and is sent
 * with its duration when finished.
 */
interface DurationTracker {
    fun finish()

    /** Same as [finish]. */
    fun stop() = finish()

    /** Fixes the time since the start as [duration], without sending anything. */
    fun calcDuration() {}

    /** The time fixed by [calcDuration], in milliseconds; null before it. */
    val duration: Long? get() = null

    /** Sends the event with the duration fixed by [calcDuration]. */
    fun report() = finish()

    /** Names what the user did ([action]) on the event before it is sent. */
    fun addAction(action: String)

    /** Adds each of [params] to the event before it is sent. */
    fun addParams(params: JsonObject)

    /** Sends the event (with its duration). */
    fun track() = finish()
}
