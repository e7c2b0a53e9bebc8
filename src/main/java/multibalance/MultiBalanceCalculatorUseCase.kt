package multibalance

import io.reactivex.Flowable

/** Whether the user may keep balances in several currencies, now and after each change. */
fun interface MultiBalanceCalculatorUseCase {
    operator fun invoke(): Flowable<Boolean>
}
