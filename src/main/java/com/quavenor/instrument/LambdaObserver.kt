package com.quavenor.instrument

import androidx.lifecycle.Observer

/** A live-data observer that hands each value to [block]. */
class LambdaObserver<T>(private val block: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = block(value)
}
