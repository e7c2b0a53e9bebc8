package selectionstate

import com.quavenor.withdraw.priority_selector.WithdrawalPrioritySelectable

/**
 * The payout speed choice for the selected method: whether priority payout is offered (the
 * "higher-commissions-for-fast-wd" feature and the method's support) and what the user picked.
 */
data class WithdrawSelectionState(
    val isPriorityAvailable: Boolean,
    val priority: WithdrawalPrioritySelectable
) {
    companion object {
        /** No priority payout offered: nothing to pick. */
        val UNAVAILABLE = WithdrawSelectionState(false, WithdrawalPrioritySelectable.NOT_SELECTED)
    }
}
