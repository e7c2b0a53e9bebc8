package com.quavenor.low_balance.data

import balancedata.BalanceDataFactory

/** The low-balance data of the deposit screens: [balanceData] read for the balance kind [kind]. */
class LowBalanceRepositoryFactory(val balanceData: BalanceDataFactory, val kind: Int)
