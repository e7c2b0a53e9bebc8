package analytics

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
}
