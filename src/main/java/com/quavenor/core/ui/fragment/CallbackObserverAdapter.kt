/*
 * Exposes a one-argument function as a LiveData Observer. Each value goes to the function, and
 * equality depends only on which function instance is wrapped.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class CallbackObserverAdapter(val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        // Hashes the delegate itself, matching equals, so two wrappers of one function land in the
        // same hash bucket.
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }
}
