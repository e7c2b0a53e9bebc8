package priority

import com.quavenor.withdraw.priority_selector.WithdrawPrioritySelectorViewModel
import com.quavenor.withdraw.priority_selector.WithdrawalPrioritySelectable
import com.quavenor.withdraw.selection.WithdrawSelectedMethod
import io.reactivex.functions.BiFunction
import selectionstate.WithdrawSelectionState

/**
 * The selector's rows for a method: the standard speed (the selector's standard processing time)
 * and, when the method offers it, the priority speed (the method's own processing time and its
 * priority commission, [com.quavenor.core.microservices.withdraw.response.adapter.CommonBaseWithdrawMethod.maxAmount]).
 */
class PriorityItemsFactory(
    private val viewModel: WithdrawPrioritySelectorViewModel
) : BiFunction<WithdrawSelectedMethod, WithdrawSelectionState, List<PriorityItem>> {
    override fun apply(selected: WithdrawSelectedMethod, state: WithdrawSelectionState): List<PriorityItem> {
        val standard = PriorityItem(
            WithdrawalPrioritySelectable.STANDARD,
            viewModel.standardProcessingTime,
            null,
            state.priority == WithdrawalPrioritySelectable.STANDARD
        )
        if (!state.isPriorityAvailable) return listOf(standard)
        val method = selected.method
        return listOf(
            standard,
            PriorityItem(
                WithdrawalPrioritySelectable.PRIORITY,
                method.processingTime,
                method.maxAmount,
                state.priority == WithdrawalPrioritySelectable.PRIORITY
            )
        )
    }
}
