/*
 * Lets a DateFilterCallback act as an androidx Observer that passes every value to it, with
 * equality and hash code taken from that callback.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.tradinghistory.filter.date.DateFilterFragment.DateFilterCallback
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver10 (
    val function: DateFilterCallback
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // A null or non-adapter argument fails this check, and an adapter of any class counts as
        // equal when its delegate is equal.
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
