/*
 * Adapts a VerifyDetailsFragment.Callback into a LiveData Observer. Each emitted value is passed
 * to the callback, and equality and hash are taken from the callback, not the adapter.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.cardsverification.details.VerifyDetailsFragment
import kotlin.jvm.internal.FunctionAdapter

class VerifyDetailsObserverAdapter(val function: VerifyDetailsFragment.Callback) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        // Returns false for anything that is not both an Observer and a FunctionAdapter, then
        // compares the delegates.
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
