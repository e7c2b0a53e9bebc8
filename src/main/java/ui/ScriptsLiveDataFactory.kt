package ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import delegates.AdapterItem

/** The scripts list's LiveData pieces. */
object ScriptsLiveDataFactory {
    /** A scripts list that never gets a value (the user scripts feature is off). */
    @JvmStatic
    fun emptyLiveData(): LiveData<List<AdapterItem>> = MutableLiveData()

    /** An observer that hands each value to [function]. */
    class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T> {
        override fun onChanged(value: T) = function(value)
    }
}
