/*
 * Presents a GenericObserverCallback as a LiveData Observer. Each emitted value goes directly to
 * the callback, and equality and hash come from the callback, not the adapter.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import callbacks.GenericObserverCallback
import kotlin.jvm.internal.FunctionAdapter

class GenericCallbackObserverAdapter(val function: GenericObserverCallback) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(t: Any?) {
        // Any value, including null, is handed on as is. The callback decides how to treat it.
        function.invoke(t)
    }
}
