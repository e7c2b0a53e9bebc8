package com.quavenor.core

import cashbox.WithdrawRequests
import com.quavenor.core.microservices.withdraw.WithdrawRequestsImpl
import com.quavenor.withdrawal.data.WithdrawPayoutCashboxRequestsImpl
import javax.inject.Provider

/**
 * Providers made over a core dependency; [which] stands where the compiled code passed the number
 * of the merged provider: 3 is the withdrawal cashier's requests over the core's payout requests.
 */
class CoreProviders(private val dependency: Provider<Any>, private val which: Int) : Provider<WithdrawRequests> {
    override fun get(): WithdrawRequests = when (which) {
        3 -> WithdrawPayoutCashboxRequestsImpl(dependency.get() as WithdrawRequestsImpl)
        else -> error("no provider $which")
    }
}
