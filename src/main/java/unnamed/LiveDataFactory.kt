package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

object LiveDataFactory {
    /** A live data that holds [value] from the start. */
    @JvmStatic
    fun <T> create(value: T): MutableLiveData<T> = MutableLiveData(value)

    /** The same as [create]. */
    @JvmStatic
    fun <T> mutableOf(value: T): MutableLiveData<T> = MutableLiveData(value)

    /** An observer that hands each value to [onChanged]. */
    class ObserverAdapter<T>(private val onChanged: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) = onChanged.invoke(value)
    }
}
