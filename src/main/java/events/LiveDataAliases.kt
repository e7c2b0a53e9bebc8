package events

/** One-off event LiveData: [livedata.EventLiveData]. */
typealias EventLiveData<T> = livedata.EventLiveData<T>

/** A LiveData holding one value from the start: [livedata.ResourceLiveData]. */
typealias ResourceLiveData<T> = livedata.ResourceLiveData<T>
