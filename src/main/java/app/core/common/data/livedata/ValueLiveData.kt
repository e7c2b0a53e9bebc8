package app.core.common.data.livedata

import androidx.lifecycle.LiveData

/** A LiveData that always holds a value (it starts with one). */
open class ValueLiveData<T>(initial: T) : LiveData<T>(initial) {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(): T = super.getValue() as T
}
