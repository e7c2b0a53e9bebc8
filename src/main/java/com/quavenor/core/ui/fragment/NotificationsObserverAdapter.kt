/*
 * Makes a NotificationsFragment.Callback usable as a LiveData Observer by passing every emitted
 * value to it. Equality and hash are derived from the callback, not from the adapter instance.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.notifications.pushemail.NotificationsFragment
import kotlin.jvm.internal.FunctionAdapter

class NotificationsObserverAdapter(val function: NotificationsFragment.Callback) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        // Two adapters are equal when their delegates are equal, which lets an observer registry
        // treat repeated wrappings of one callback as one.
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
