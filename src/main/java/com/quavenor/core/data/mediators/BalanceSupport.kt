package com.quavenor.core.data.mediators

import com.quavenor.core.microservices.internalbilling.response.Balance

/** Whether the balance can hold a margin portfolio: the real and the practice balance can. */
val Balance.isSupportBalanceType: Boolean
    get() = type == BalanceData.TYPE_REAL || type == BalanceData.TYPE_PRACTICE

/** The code of the balance's currency. */
val Balance.currencyCode: String
    get() = currency
