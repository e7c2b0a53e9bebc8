/*
 * Adapts a Kotlin function to a LiveData Observer, forwarding each value to it and basing equality
 * and hash on that function.
 */
package com.quavenor.tpsl

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
        override fun onChanged(value: T) {
            function.invoke(value)
        }
        
        override fun getFunctionDelegate(): Function<*> = function

        /**
         * Equal to any Observer that is also a FunctionAdapter wrapping an equal function.
         */
        override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()

        override fun hashCode() = function.hashCode()
    }
