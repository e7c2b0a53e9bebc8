package calculator

import selectionstate.WithdrawSelectionState
import timber.log.Timber

/**
 * The withdrawal selection's fallback when its stream fails: logged, and no priority payout
 * offered. [which] stands where the compiled code passed the number of its merged lambda.
 */
class CalculatorUseCaseImpl(@Suppress("unused") private val which: Int) : (Throwable) -> WithdrawSelectionState {
    override fun invoke(error: Throwable): WithdrawSelectionState {
        Timber.w(error, "withdraw selection failed")
        return WithdrawSelectionState.UNAVAILABLE
    }
}
