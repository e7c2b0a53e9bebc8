/*
 * Lets a ListSubmitClickFreeListener serve as a LiveData Observer within this module; onChanged
 * passes each value, null included, on to the listener.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.deposit.failure.ListSubmitClickFreeListener
import kotlin.jvm.internal.FunctionAdapter

internal class DepositFailureObserver(@JvmField val function: ListSubmitClickFreeListener) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Only objects that are both Observer and FunctionAdapter can match, and then only when
        // their delegates are equal; hashCode follows the same delegate.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
