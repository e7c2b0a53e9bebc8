/*
 * Lets a TradeRoomCallback act as an androidx Observer that passes every value to it, with
 * equality and hash code taken from that callback.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.leaderboard.ui.trade_room.TradeRoomCallback
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver9 (
    val function: TradeRoomCallback
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // A null or non-adapter argument returns false, while an adapter of another class can
        // still match when it holds an equal delegate.
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
