/*
 * Wraps a one-argument lambda so LiveData can call it as an Observer, passing along the value
 * handed to onChanged.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

class Function1ObserverAdapterC(@JvmField val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Equality is delegated to the wrapped functions, so the identity of the wrapper itself
        // does not matter, and hashCode agrees.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
