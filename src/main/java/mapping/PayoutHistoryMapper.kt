package mapping

import com.quavenor.core.microservices.withdraw.response.WithdrawPayout

/**
 * A page of `get-withdrawal-payouts` (v3) as history items. A v3 payout carries the history
 * fields itself, so the page is handed on as read (the argument is the compiled lambda's index).
 */
class PayoutHistoryMapper(@Suppress("UNUSED_PARAMETER") index: Int) : (List<WithdrawPayout>) -> List<WithdrawPayout> {
    override fun invoke(page: List<WithdrawPayout>): List<WithdrawPayout> = page.toList()
}
