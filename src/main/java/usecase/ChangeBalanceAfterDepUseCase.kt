package usecase

import com.quavenor.core.microservices.internalbilling.response.Balance
import io.reactivex.Flowable

/**
 * The balance switch a popup flow asks for: [balanceFlows] gives the states of a flow by its name
 * ("change-to-real-after-dep": its popup's primary balance is the real one), and [create] selects a
 * balance, emitting whether that succeeded.
 */
interface ChangeBalanceAfterDepUseCase {

    val balanceFlows: BalanceFlows

    fun create(balanceId: Long): Flowable<Result<Unit>>

    /** The states of the popup flows, by flow name. */
    fun interface BalanceFlows {
        fun flowFor(name: String): Flowable<FlowState>
    }

    /** A state of a flow: the popup it shows. */
    class FlowState(val popup: Popup)

    /** A flow's popup: its primary balance. */
    class Popup(val primaryInfo: BalanceInfo)

    class BalanceInfo(val balance: Balance)
}
