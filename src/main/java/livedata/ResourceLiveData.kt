package livedata

import androidx.lifecycle.MutableLiveData

/** A LiveData holding one value (a resource id, a flag) from the start. */
open class ResourceLiveData<T>(value: T) : MutableLiveData<T>(value)
