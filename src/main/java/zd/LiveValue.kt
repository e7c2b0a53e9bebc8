package zd

/** A MutableLiveData that holds a value from the start. */
typealias LiveValue<T> = androidx.lifecycle.MutableLiveData<T>
