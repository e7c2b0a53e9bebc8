package events

/** One-off event LiveData: [livedata.LiveEvent]. */
typealias LiveEvent<T> = livedata.LiveEvent<T>
