/*
 * Presents an InfoAssetFragment.InfoAssetChangeCallback to LiveData as an Observer; each onChanged
 * value, null included, goes straight to the callback.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.fragment.infoasset.InfoAssetFragment
import kotlin.jvm.internal.FunctionAdapter

class InfoAssetObserver(@JvmField val function: InfoAssetFragment.InfoAssetChangeCallback) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Wrappers holding equal callbacks are equal regardless of their class, and hashCode comes
        // from the same callback.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
