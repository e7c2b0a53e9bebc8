/*
 * Wraps a KycGovernanceErrorFragment.KycGovernanceErrorChangeCallback as a LiveData Observer,
 * calling the callback with each value that onChanged receives.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.kyc.questionnaire.governance.KycGovernanceErrorFragment
import kotlin.jvm.internal.FunctionAdapter

class KycGovernanceErrorObserver(@JvmField val function: KycGovernanceErrorFragment.KycGovernanceErrorChangeCallback) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Matching rests only on the wrapped callbacks, so a new wrapper of the same callback
        // equals an earlier wrapper of it and shares its hash code.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
