/*
 * Exposes a ValueChangeCallback to LiveData as an Observer; onChanged invokes the callback with
 * the new value, null included.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import callbacks.ValueChangeCallback
import kotlin.jvm.internal.FunctionAdapter

class ValueChangeCallbackObserver(@JvmField val function: ValueChangeCallback) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Only the delegates are compared, so wrappers of equal callbacks are equal and hash
        // alike.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
