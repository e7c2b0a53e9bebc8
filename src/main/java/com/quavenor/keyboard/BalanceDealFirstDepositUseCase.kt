package com.quavenor.keyboard

/** Waits for the first deposit: true once it has gone through and the real balance is positive. */
interface BalanceDealFirstDepositUseCase {

    suspend operator fun invoke(): Boolean

    suspend fun isFirstDeposit(): Boolean = invoke()
}
