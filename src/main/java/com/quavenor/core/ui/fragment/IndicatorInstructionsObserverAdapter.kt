/*
 * Converts an IndicatorInstructionsFragment.Callback into a LiveData Observer that forwards each
 * value. Equality and hashing use the callback, so one callback wrapped twice counts as one
 * observer.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.charttools.instructions.IndicatorInstructionsFragment
import kotlin.jvm.internal.FunctionAdapter

class IndicatorInstructionsObserverAdapter(val function: IndicatorInstructionsFragment.Callback) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        // Returns false for anything that is not both an Observer and a FunctionAdapter. Otherwise
        // it compares the delegates exposed by each side.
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
