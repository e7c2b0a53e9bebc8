package com.quavenor.withdraw.fields.priority

import com.quavenor.withdraw.priority_selector.WithdrawalPrioritySelectable

/**
 * The payout speed row of the withdrawal fields: shown when the method offers priority payouts,
 * with the user's pick and the priority commission in percent.
 */
data class WithdrawalPriorityFieldsItem(
    val isVisible: Boolean,
    val priority: WithdrawalPrioritySelectable,
    val commissionPercent: Double?
) {
    companion object {
        /** Not shown. */
        val HIDDEN = WithdrawalPriorityFieldsItem(false, WithdrawalPrioritySelectable.NOT_SELECTED, null)
    }
}
