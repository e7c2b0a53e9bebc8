/*
 * Lets a DepositBonusFinishNoticeCallback act as an androidx Observer that passes every emitted
 * value to it, with equality and hash code taken from that callback.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.deposit_bonus.ui.notice.DepositBonusFinishNoticeFragment.DepositBonusFinishNoticeCallback
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver8 (
    val function: DepositBonusFinishNoticeCallback
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // A null or non-adapter argument returns false here, and an adapter of any class matches
        // when its delegate is equal.
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
