package com.quavenor.core.data.mediators

/** A balance with its currency: [BalanceData]. */
typealias BalanceState = BalanceData
