package events

/** One-off event LiveData: [livedata.LiveEvent]. */
typealias EventLiveData<T> = livedata.LiveEvent<T>

/** A LiveData holding one value from the start: [livedata.ResourceLiveData]. */
typealias ResourceLiveData<T> = livedata.ResourceLiveData<T>
