package livedata

/** A live data for one-off events: [LiveEvent]. */
typealias SingleLiveEvent<T> = LiveEvent<T>
