/*
 * Lets a OneItemSelectionDialog.OneItemSelectionChangeCallback observe LiveData by invoking it
 * from onChanged with each incoming value, null included.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.instrument.confirmation.new_vertical_confirmation.one_item_selection.OneItemSelectionDialog
import kotlin.jvm.internal.FunctionAdapter

class OneItemSelectionObserver(@JvmField val function: OneItemSelectionDialog.OneItemSelectionChangeCallback) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Equal callbacks give equal observers; anything that is not both an Observer and a
        // FunctionAdapter is unequal, and hashCode uses the same callback.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
