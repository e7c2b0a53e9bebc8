package events

/** A LiveData holding one value from the start: [livedata.ResourceLiveData]. */
typealias ResourceLiveData<T> = livedata.ResourceLiveData<T>
