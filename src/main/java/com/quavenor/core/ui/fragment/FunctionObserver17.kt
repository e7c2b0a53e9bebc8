/*
 * Lets a plain one-argument function act as an androidx Observer that passes each value to it,
 * with identity taken from that function.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver17 (
    val function: Function1<Any?, *>
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // A null argument fails this check, and any Observer that is also a FunctionAdapter
        // matches when its delegate is equal.
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
