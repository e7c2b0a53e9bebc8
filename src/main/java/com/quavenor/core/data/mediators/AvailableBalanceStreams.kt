package com.quavenor.core.data.mediators

import io.reactivex.Flowable

/** Each margin balance as the amount available for new deals. */
fun Flowable<MarginalBalanceData>.toAvailableBalanceData(): Flowable<AvailableBalanceData> = map { AvailableBalanceData(it) }
