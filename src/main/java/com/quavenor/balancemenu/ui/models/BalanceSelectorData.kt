package com.quavenor.balancemenu.ui.models

import com.quavenor.core.data.mediators.BalanceData

/** The balances the menu's selector offers. */
data class BalanceSelectorData(val balances: List<BalanceData>)
