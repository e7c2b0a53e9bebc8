package livedata

import androidx.lifecycle.MutableLiveData

/** A MutableLiveData that always holds a value: it starts with [initial] and reads never give null. */
open class LiveValue<T : Any>(initial: T) : MutableLiveData<T>(initial) {
    override fun getValue(): T = super.getValue()!!
}
