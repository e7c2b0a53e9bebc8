package flow

import interactor.WithdrawalInteractor
import interactor.WithdrawalScreen
import javax.inject.Provider

/**
 * State read from the withdrawal steps; [which] stands where the compiled code passed the number
 * of the merged provider: 2 is the list of steps.
 */
class FlowProviders(private val interactor: Provider<WithdrawalInteractor>, private val which: Int) : Provider<List<WithdrawalScreen>> {
    override fun get(): List<WithdrawalScreen> = when (which) {
        2 -> interactor.get().screens
        else -> error("no provider $which")
    }
}
