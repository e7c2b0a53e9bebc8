/*
 * Wraps a RefundAddressFragment.Callback as a LiveData Observer. Emitted values go straight to the
 * callback, and equality and hashing defer to the callback instance.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.deposit.crypto.refund.RefundAddressFragment
import kotlin.jvm.internal.FunctionAdapter

class RefundAddressObserverAdapter(val function: RefundAddressFragment.Callback) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        // Adapters built separately around the same callback compare equal, so either one can be
        // used to match a registration.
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
