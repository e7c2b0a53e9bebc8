package extensions

import androidx.lifecycle.MutableLiveData

/** A MutableLiveData holding [value] from the start. */
fun <T> mutableLiveDataOf(value: T): MutableLiveData<T> = MutableLiveData(value)
