package com.quavenor.core.data.mediators

import io.reactivex.Flowable

/** Only real balances: the EMPTY placeholder is dropped. */
fun Flowable<BalanceData>.filterPresent(): Flowable<BalanceData> = filter(BalanceData.NOT_EMPTY_PREDICATE)

/** Each balance with the amount it has available for deals. */
fun Flowable<BalanceData>.toAvailableBalance(): Flowable<AvailableBalanceData> = map(::AvailableBalanceData)

/** Balance streams as the deal screens take them. */
object BalanceFlows {
    /** The stream itself, each new subscriber starting from its latest value. */
    @JvmStatic
    fun <T : Any> of(source: Flowable<T>): Flowable<T> = source.replay(1).refCount()
}
