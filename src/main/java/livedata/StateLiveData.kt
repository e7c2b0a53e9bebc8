package livedata

/** A MutableLiveData that holds a state from the start. */
typealias StateLiveData<T> = androidx.lifecycle.MutableLiveData<T>
