package com.quavenor.app

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator

/** The signed-in account's balance setup. */
object AccountManager {
    /** A real-only account has no practice balance. */
    fun isRealOnly(): Boolean = BalanceMediator.findBalanceByType(BalanceData.TYPE_PRACTICE) == null
}
