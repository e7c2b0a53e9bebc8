/*
 * Lets a ToastContainerFragment.Callback observe LiveData by forwarding every value to it.
 * Equality and hash come from the callback, so one callback wrapped twice counts as one observer.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.toasts.container.ToastContainerFragment
import kotlin.jvm.internal.FunctionAdapter

class ToastContainerObserverAdapter(val function: ToastContainerFragment.Callback) : Observer<Any?>, FunctionAdapter {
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
        // Hands on the value as received, null included, with no filtering.
        function.invoke(t)
    }
}
