package livedata

/** A LiveData for one-off events: [LiveEvent]. */
typealias EventLiveData<T> = LiveEvent<T>
