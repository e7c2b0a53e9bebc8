package common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

object LiveDataUtils {
    /** A LiveData that never holds a value. */
    @JvmStatic
    fun <T> empty(): LiveData<T> = MutableLiveData()

    /** An observer handing each value to [function]. */
    class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) = function(value)
    }
}
