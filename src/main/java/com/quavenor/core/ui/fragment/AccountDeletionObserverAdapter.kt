/*
 * Adapts an AccountDeletionFragment.Callback into a LiveData Observer: each emitted value goes
 * straight to the callback, and equality and hash are taken from that callback.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.profile.account.delete.AccountDeletionFragment
import kotlin.jvm.internal.FunctionAdapter

class AccountDeletionObserverAdapter(val function: AccountDeletionFragment.Callback) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        // Returns false unless the other object is both an Observer and a FunctionAdapter;
        // otherwise adapters around the same callback are equal.
        if (other !is Observer<*> || other !is FunctionAdapter) return false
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
