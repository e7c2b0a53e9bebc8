/*
 * Wraps a WelcomeFragment.Callback as a LiveData Observer. Every value is forwarded unchanged, and
 * equality and hashing depend only on the wrapped callback.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.welcome.WelcomeFragment
import kotlin.jvm.internal.FunctionAdapter

class WelcomeObserverAdapter(val function: WelcomeFragment.Callback) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        // Adapters around the same callback are equal even as separate instances, which matters
        // when an observer is removed by equality.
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
