package com.quavenor.withdraw.priority_selector

/** The payout speed the user picked for a method that offers priority payouts. */
enum class WithdrawalPrioritySelectable {
    NOT_SELECTED,
    STANDARD,
    PRIORITY
}
