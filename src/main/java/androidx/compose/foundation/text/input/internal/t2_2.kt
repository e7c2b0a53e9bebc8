package androidx.compose.foundation.text.input.internal

import com.quavenor.withdraw.fields.WithdrawFieldsData
import com.quavenor.withdraw.fields.WithdrawFieldsViewModel
import com.quavenor.withdraw.priority_selector.WithdrawalPrioritySelectable
import com.quavenor.withdraw.selection.WithdrawSelectedMethod
import io.reactivex.Single
import selectionstate.WithdrawSelectionState

/**
 * The withdrawal fields' data for a selected method and speed: the most that can be withdrawn is
 * the available amount less the priority commission when priority is picked, and no more than the
 * method's maximum. [which] stands where the compiled code passed the number of its merged lambda.
 */
internal class t2_2(
    @Suppress("unused") private val viewModel: WithdrawFieldsViewModel,
    @Suppress("unused") private val which: Int
) : (Pair<WithdrawSelectedMethod, WithdrawSelectionState>) -> Single<WithdrawFieldsData> {
    override fun invoke(input: Pair<WithdrawSelectedMethod, WithdrawSelectionState>): Single<WithdrawFieldsData> =
        Single.fromCallable {
            val (selected, state) = input
            val method = selected.method
            val percent = if (state.isPriorityAvailable && state.priority == WithdrawalPrioritySelectable.PRIORITY) {
                method.maxAmount ?: 0.0
            } else {
                0.0
            }
            val available = selected.balanceData.amount / (1 + percent / 100)
            val cap = method.limit?.max?.takeIf { it > 0 }
            WithdrawFieldsData(method, selected.payoutSettings, selected.balanceData, if (cap != null) minOf(available, cap) else available)
        }
}
