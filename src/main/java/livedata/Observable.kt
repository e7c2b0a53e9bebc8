package livedata

/** A MutableLiveData a use case sets and its screen observes. */
typealias Observable<T> = androidx.lifecycle.MutableLiveData<T>
