package com.quavenor.deposit.dark.cashout.domain

import cashoutmodel.CashoutMethodItem
import io.reactivex.Flowable

/** The cash-out methods list and its in-place updates. */
interface CashoutMethodsUseCase {
    val methods: Flowable<List<CashoutMethodItem>>

    /** Replaces the listed method with the same id by [item]. */
    fun updateMethod(item: CashoutMethodItem)
}
