/*
 * Callbacks that a history row hands its clicks to. The delete callback also gets the row's index
 * and a ProgressCallback.
 */
package com.quavenor.withdrawal.history.overview

import com.quavenor.core.ui.compose.utils.ProgressCallback

/** What a history row does. */
interface WithdrawalHistoryActions {
    fun onWithdrawalClick(item: WithdrawalPayoutCompose)

    fun onDeleteClick(item: WithdrawalPayoutCompose, index: Int, showProgress: ProgressCallback)

    fun onItemAction(item: WithdrawalPayoutCompose, position: Int)
}
