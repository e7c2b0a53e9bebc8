package com.quavenor.overlay

import com.quavenor.withdraw.fields.priority.WithdrawalPriorityFieldsItem
import com.quavenor.withdraw.selection.WithdrawSelectedMethod
import selectionstate.WithdrawSelectionState

/**
 * The payout speed row of the withdrawal fields for a method and its speed state: the priority
 * commission is the method's ([com.quavenor.core.microservices.withdraw.response.adapter.CommonBaseWithdrawMethod.maxAmount]).
 * [which] stands where the compiled code passed the number of its merged lambda.
 */
class PriorityFieldsMapper(@Suppress("unused") private val which: Int) :
    (WithdrawSelectedMethod, WithdrawSelectionState) -> WithdrawalPriorityFieldsItem {
    override fun invoke(selected: WithdrawSelectedMethod, state: WithdrawSelectionState): WithdrawalPriorityFieldsItem =
        if (state.isPriorityAvailable) {
            WithdrawalPriorityFieldsItem(true, state.priority, selected.method.maxAmount)
        } else {
            WithdrawalPriorityFieldsItem.HIDDEN
        }
}
