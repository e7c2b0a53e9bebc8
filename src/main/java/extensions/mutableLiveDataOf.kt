package extensions

import androidx.lifecycle.MutableLiveData

/** A live data that starts with [value]. */
fun <T> mutableLiveDataOf(value: T): MutableLiveData<T> = MutableLiveData(value)
