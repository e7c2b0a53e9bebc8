package extensions

import androidx.lifecycle.MutableLiveData

/** Posts [value] to the main thread ([MutableLiveData.postValue]). */
fun <T> MutableLiveData<T>.postState(value: T) = postValue(value)
