/*
 * Adapts a SmartFeedFragment.SmartFeedChangeCallback into a LiveData Observer that passes each
 * onChanged value to the callback.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.feed.SmartFeedFragment
import kotlin.jvm.internal.FunctionAdapter

class SmartFeedObserver(@JvmField val function: SmartFeedFragment.SmartFeedChangeCallback) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Equality and hashCode both follow the wrapped callback rather than the wrapper object.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
