package unnamed

import androidx.lifecycle.MutableLiveData

object LiveDataFactory {
    /** A live data that holds [value] from the start. */
    @JvmStatic
    fun <T> create(value: T): MutableLiveData<T> = MutableLiveData(value)
}
