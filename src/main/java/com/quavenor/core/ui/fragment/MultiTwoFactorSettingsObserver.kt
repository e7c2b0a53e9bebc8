/*
 * Adapts a MultiTwoFactorSettingsFragment.MultiTwoFactorSettingsChangeCallback into a LiveData
 * Observer whose onChanged forwards its value to that callback.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.security.twofactor.multi.MultiTwoFactorSettingsFragment
import kotlin.jvm.internal.FunctionAdapter

class MultiTwoFactorSettingsObserver(@JvmField val function: MultiTwoFactorSettingsFragment.MultiTwoFactorSettingsChangeCallback) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // The check accepts any Observer that is also a FunctionAdapter and then compares
        // delegates, so equality and hashCode both track the wrapped callback.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
