package com.quavenor.deposit.dark.cashout.domain

import cashoutmodel.CashoutMethodItem
import io.reactivex.Single

/** The cash-out methods source. */
interface CashoutRepository {
    /** The loaded cash-out methods (loaded once, then served from the cache). */
    fun cachedMethods(): Single<List<CashoutMethodItem>>
}
