/*
 * Wraps a ForexCalendarFragment.Callback as a LiveData Observer. Every value, null included, is
 * passed to the callback, and equality and hashing defer to the callback object.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.forexcalendar.ForexCalendarFragment
import kotlin.jvm.internal.FunctionAdapter

class ForexCalendarObserverAdapter(val function: ForexCalendarFragment.Callback) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * The callback is returned as a Kotlin Function, which is what equals and hashCode compare on.
     */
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
