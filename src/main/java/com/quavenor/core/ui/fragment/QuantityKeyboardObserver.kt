/*
 * Turns a QuantityKeyboardFragment.QuantityKeyboardChangeCallback into a LiveData Observer;
 * onChanged hands the received value to the callback unchanged.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.fragment.rightpanel.margin.keyboard.QuantityKeyboardFragment
import kotlin.jvm.internal.FunctionAdapter

class QuantityKeyboardObserver(@JvmField val function: QuantityKeyboardFragment.QuantityKeyboardChangeCallback) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Equality compares the callbacks behind both wrappers, so two wrappers of one callback
        // are equal and, through hashCode below, hash alike.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
