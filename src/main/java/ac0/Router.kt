package ac0

import com.quavenor.core.microservices.withdraw.response.WithdrawPayout

/** Where the withdrawal history goes: one payout, or its actions. */
interface Router {
    fun openWithdrawal(id: Long)

    fun openActions(payout: WithdrawPayout, position: Int)
}
