package livedata

/** A MutableLiveData that holds a value from the start. */
typealias ValueLiveData<T> = androidx.lifecycle.MutableLiveData<T>
