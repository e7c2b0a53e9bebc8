package extensions

import androidx.lifecycle.Observer

object LiveDataExtensions {
    /** A Kotlin function as a LiveData observer. */
    class ObserverAdapter<T>(private val block: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) = block(value)
    }
}
