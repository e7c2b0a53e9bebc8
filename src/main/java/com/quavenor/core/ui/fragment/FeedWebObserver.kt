/*
 * Turns a FeedWebFragment.FeedWebChangeCallback into a LiveData Observer that forwards each value
 * given to onChanged to the callback.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.feed.FeedWebFragment
import kotlin.jvm.internal.FunctionAdapter

class FeedWebObserver(@JvmField val function: FeedWebFragment.FeedWebChangeCallback) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Equal wrapped callbacks make equal observers, and hashCode follows the same delegate so
        // equals and hashCode stay consistent.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
