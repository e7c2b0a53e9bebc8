package analytics

/**
 * An analytics event that measures how long something lasts: it starts when created and is sent
 * with its duration when finished.
 */
interface DurationTracker {
    fun finish()

    /** Same as [finish]. */
    fun stop() = finish()
}
