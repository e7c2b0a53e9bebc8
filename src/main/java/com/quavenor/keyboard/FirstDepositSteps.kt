package com.quavenor.keyboard

import com.quavenor.keyboard.BalanceDealFirstDepositUseCaseImpl.Companion.DepositStatus
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * Folds the invoice answers into a deposit status: the first answer says whether the user had
 * deposits; a paid invoice after "no deposits" is the first deposit.
 */
internal class DepositStatusReducer(
    @Suppress("UNUSED_PARAMETER") owner: BalanceDealFirstDepositUseCaseImpl
) : BiFunction<DepositStatus, Boolean, DepositStatus> {
    override fun apply(status: DepositStatus, hasInvoices: Boolean): DepositStatus = when (status) {
        DepositStatus.NONE -> if (hasInvoices) DepositStatus.HAD_DEPOSITS else DepositStatus.WAITING_FOR_DEPOSIT
        DepositStatus.WAITING_FOR_DEPOSIT -> if (hasInvoices) DepositStatus.FIRST_DEPOSIT else status
        else -> status
    }
}

/** Passes the status on as it is. */
internal class DepositStatusCollector : Function<DepositStatus, DepositStatus> {
    override fun apply(status: DepositStatus): DepositStatus = status
}

/** Lets only the first deposit through. */
internal class FirstDepositFilter : Predicate<DepositStatus> {
    override fun test(status: DepositStatus): Boolean = status == DepositStatus.FIRST_DEPOSIT
}
