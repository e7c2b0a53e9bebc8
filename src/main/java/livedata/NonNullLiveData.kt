package livedata

import androidx.lifecycle.MutableLiveData

/** A LiveData that starts with [initial], so it always holds a value. */
open class NonNullLiveData<T : Any>(initial: T) : MutableLiveData<T>(initial) {
    override fun getValue(): T = super.getValue()!!
}
