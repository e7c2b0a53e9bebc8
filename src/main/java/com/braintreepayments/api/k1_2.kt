package com.braintreepayments.api

import com.quavenor.balance.BalanceComponent

/** The balance feature's graph, as [BalanceComponent.create] makes it. */
class k1_2 : BalanceComponent
