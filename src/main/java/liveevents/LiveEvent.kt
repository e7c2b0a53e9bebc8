package liveevents

/** A LiveData for one-off events: [livedata.LiveEvent]. */
typealias LiveEvent<T> = livedata.LiveEvent<T>
