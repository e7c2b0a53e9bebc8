/*
 * States a rollover control can take: enabled with time left, disabled with a reason, hidden, or
 * low balance.
 */
package com.quavenor.rollover

import com.quavenor.core.LazyString

sealed interface RolloverState {
    companion object {
        const val MIN_TIME_LEFT_SEC = 5L
    }

    data class Enabled(val timeLeft: Long) : RolloverState
    data class Disabled(val reason: LazyString) : RolloverState
    data object Hidden : RolloverState
    data object LowBalance : RolloverState
}
