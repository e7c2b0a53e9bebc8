package androidx.compose.foundation.text

import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.withdraw.selection.WithdrawSelectedMethod
import com.quavenor.withdraw.selection.WithdrawSelectionViewModel
import io.reactivex.Flowable
import selectionstate.WithdrawSelectionState

/**
 * The payout speed state of a selected method: when the fast-payout feature is on and the method
 * supports priority payouts, the user's pick ([WithdrawSelectionViewModel.priorityProcessor]) as
 * it changes; else [WithdrawSelectionState.UNAVAILABLE]. [which] stands where the compiled code
 * passed the number of its merged lambda.
 */
internal class q1_2(
    private val viewModel: WithdrawSelectionViewModel,
    @Suppress("unused") private val which: Int
) : (Pair<Feature, WithdrawSelectedMethod>) -> Flowable<WithdrawSelectionState> {
    override fun invoke(input: Pair<Feature, WithdrawSelectedMethod>): Flowable<WithdrawSelectionState> {
        val (feature, selected) = input
        return if (feature.isEnabled && selected.method.isAvailable) {
            viewModel.priorityProcessor.map { WithdrawSelectionState(true, it) }
        } else {
            Flowable.just(WithdrawSelectionState.UNAVAILABLE)
        }
    }
}
