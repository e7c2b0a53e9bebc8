package com.quavenor.islamic.v3.data

import cashbox.WithdrawRequests
import com.quavenor.withdrawal.data.WithdrawalRequests
import javax.inject.Provider

/**
 * Data sources made over the cashier's requests; [which] stands where the compiled code passed the
 * number of the merged provider: 1 is the withdrawal screens' requests.
 */
class DataProviders(private val requests: Provider<WithdrawRequests>, private val which: Int) : Provider<WithdrawalRequests> {
    override fun get(): WithdrawalRequests = when (which) {
        1 -> WithdrawalRequests(requests.get())
        else -> error("no provider $which")
    }
}
