/*
 * Adapts a CashbackWelcomeDialog.CashbackWelcomeChangeCallback into a LiveData Observer that hands
 * each value passed to onChanged, null included, straight to the callback.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.cashback.ui.welcome.CashbackWelcomeDialog
import kotlin.jvm.internal.FunctionAdapter

class CashbackWelcomeObserver(@JvmField val function: CashbackWelcomeDialog.CashbackWelcomeChangeCallback) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Equality and hashCode both rest on the wrapped callback, so two wrappers around one
        // callback are interchangeable as observer keys.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
