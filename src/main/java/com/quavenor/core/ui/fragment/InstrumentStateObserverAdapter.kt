/*
 * Lets an InstrumentFragment.StateObserver receive LiveData values by forwarding each one
 * unchanged. Equality and hash are delegated to that state observer object.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.instrument.fragment.InstrumentFragment
import kotlin.jvm.internal.FunctionAdapter

class InstrumentStateObserverAdapter(val function: InstrumentFragment.StateObserver) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        // Adapters wrapping the same state observer are equal, even when they are distinct adapter
        // instances.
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
