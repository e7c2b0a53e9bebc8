/*
 * Builds the withdrawal screens' requests by wrapping the core's withdraw request object in the
 * cashier payout layer.
 */
package cashbox

import com.quavenor.core.microservices.withdraw.WithdrawRequestsImpl
import com.quavenor.withdrawal.data.WithdrawPayoutCashboxRequestsImpl
import com.quavenor.withdrawal.data.WithdrawalRequests
import javax.inject.Provider
import le.CoreDependencies

/** The withdrawal screens' requests over the cashier's payout commands. */
class CashboxRequestsProvider(private val dependencies: Provider<CoreDependencies>) : Provider<WithdrawalRequests> {
    /**
     * Each call builds a new wrapper chain around the same WithdrawRequestsImpl object.
     */
    override fun get(): WithdrawalRequests = WithdrawalRequests(WithdrawPayoutCashboxRequestsImpl(WithdrawRequestsImpl))
}
