package com.quavenor.tpsl.isolated.vm

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator

/** The selected balance (with its currency). */
internal fun BalanceMediator.balanceData(): BalanceData? = getSelectedBalance()
