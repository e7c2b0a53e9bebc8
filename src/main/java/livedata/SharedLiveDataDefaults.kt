package livedata

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** Shared pieces of the app's LiveData wiring. */
object SharedLiveDataDefaults {
    /** An [Observer] that hands each value to [onChanged]. */
    class ObserverAdapter<T>(private val onChanged: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) = onChanged.invoke(value)
    }

    /** A [MutableLiveData] that starts with [initial]. */
    fun <T> mutableLiveData(initial: T): MutableLiveData<T> = MutableLiveData(initial)
}
