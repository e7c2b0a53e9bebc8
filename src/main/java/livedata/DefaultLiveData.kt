package livedata

/** A MutableLiveData that holds a default value from the start. */
typealias DefaultLiveData<T> = androidx.lifecycle.MutableLiveData<T>
