/*
 * Wraps a RateUsDialog.StarsUpdater as a LiveData Observer, invoking it with each value onChanged
 * receives.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.dialogs.rateus.RateUsDialog
import kotlin.jvm.internal.FunctionAdapter

class RateUsDialogObserver(@JvmField val function: RateUsDialog.StarsUpdater) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Two wrappers of equal updaters are equal, and hashCode is taken from the updater to
        // match.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
