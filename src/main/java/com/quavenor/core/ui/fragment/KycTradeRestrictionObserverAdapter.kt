/*
 * Adapts a KycTradeRestrictionDialog.Callback to a LiveData Observer. Every value goes straight to
 * the callback, and equality and hash depend only on that callback.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.dialogs.kycrestriction.KycTradeRestrictionDialog
import kotlin.jvm.internal.FunctionAdapter

class KycTradeRestrictionObserverAdapter(val function: KycTradeRestrictionDialog.Callback) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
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
        // Forwards the value exactly as received. A null value reaches the callback as null.
        function.invoke(t)
    }
}
