/*
 * Lets a CashbackIndicatorTooltipDialog.Callback act as a LiveData Observer by forwarding every
 * emitted value to it. Equality and hash are taken from the callback rather than from the adapter.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.cashback.ui.indicator_tooltip.CashbackIndicatorTooltipDialog
import kotlin.jvm.internal.FunctionAdapter

class CashbackIndicatorTooltipObserverAdapter(val function: CashbackIndicatorTooltipDialog.Callback) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        // Two adapters holding the same callback compare equal, so removing an observer with a
        // freshly built adapter matches one added earlier.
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
