/*
 * Turns a history payout's status into the resource text the history shows for it, one string
 * resource per status branch.
 */
package mb0

import com.quavenor.R
import com.quavenor.core.ButtonText
import com.quavenor.core.microservices.withdraw.response.WithdrawalPayoutStatus

/** The status of a history payout as shown. */
object WithdrawalStatusMapper {
    @JvmStatic
    fun map(status: WithdrawalPayoutStatus): ButtonText = ButtonText.fromResource(
        when (status) {
            WithdrawalPayoutStatus.SUCCESS -> R.string.withdrawal_status_success
            // Failed and declined payouts share one text, so the history shows them alike.
            WithdrawalPayoutStatus.FAILED, WithdrawalPayoutStatus.DECLINED -> R.string.withdrawal_status_failed
            WithdrawalPayoutStatus.CANCELLED -> R.string.withdrawal_status_cancelled
            WithdrawalPayoutStatus.IN_PROGRESS -> R.string.withdrawal_status_in_progress
            WithdrawalPayoutStatus.PENDING_VERIFICATION -> R.string.withdrawal_status_pending_verification
            WithdrawalPayoutStatus.OTHER -> R.string.withdrawal_status_other
        }
    )
}
