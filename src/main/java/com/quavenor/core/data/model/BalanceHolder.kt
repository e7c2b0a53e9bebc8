package com.quavenor.core.data.model

import com.quavenor.core.microservices.internalbilling.response.Balance

/** Something that holds one of the user's balances. */
interface BalanceHolder {
    fun currentBalance(): Balance
}
