/*
 * Turns a SimpleDialog.Callback into a LiveData Observer that forwards each value unchanged.
 * Equality and hash follow the wrapped callback.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.dialogs.SimpleDialog
import kotlin.jvm.internal.FunctionAdapter

class SimpleDialogObserverAdapter(val function: SimpleDialog.Callback) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        // Uses the delegate's hash so that it agrees with equals for adapters sharing a callback.
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }
}
