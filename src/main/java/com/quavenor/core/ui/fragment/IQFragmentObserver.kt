package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer

/** Forwards each LiveData value to a screen's [callback]. */
class IQFragmentObserver<T>(private val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = callback(value)
}
