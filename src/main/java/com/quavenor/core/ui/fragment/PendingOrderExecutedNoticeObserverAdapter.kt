/*
 * Adapts a PendingOrderExecutedFragment.Callback, imported here as
 * PendingOrderExecutedNoticeFragment, into a LiveData Observer. Each value is forwarded, and
 * equality and hash come from the callback.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.fragment.orderexecuted.PendingOrderExecutedFragment as PendingOrderExecutedNoticeFragment
import kotlin.jvm.internal.FunctionAdapter

class PendingOrderExecutedNoticeObserverAdapter(val function: PendingOrderExecutedNoticeFragment.Callback) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        // Returns false unless the other object is both an Observer and a FunctionAdapter;
        // otherwise only the delegates are compared.
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }
}
