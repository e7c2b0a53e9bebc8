package changebalance

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.billing.response.deposit.InvoiceState
import io.reactivex.Flowable
import usecase.ChangeBalanceAfterDepUseCase
import usecase.ChangeBalanceAfterDepUseCase.BalanceInfo
import usecase.ChangeBalanceAfterDepUseCase.FlowState
import usecase.ChangeBalanceAfterDepUseCase.Popup

/**
 * The module of the switch to the real balance after a deposit: its use case. The
 * "change-to-real-after-dep" flow has a state each time a deposit goes through while the practice
 * balance is selected; the state's popup names the real balance, which the deposit filled.
 */
class ChangeBalanceBuilder {

    fun changeBalanceAfterDepUseCase(balances: BalanceMediator, deposits: Flowable<InvoiceState>): ChangeBalanceAfterDepUseCase =
        object : ChangeBalanceAfterDepUseCase {

            override val balanceFlows = ChangeBalanceAfterDepUseCase.BalanceFlows { name ->
                if (name != CHANGE_TO_REAL_AFTER_DEP) return@BalanceFlows Flowable.never()
                deposits
                    .filter { balances.getSelectedBalanceType() == BalanceData.TYPE_PRACTICE }
                    .concatMapMaybe { balances.observeRealBalance().firstElement() }
                    .map { real -> FlowState(Popup(BalanceInfo(real.balance))) }
            }

            override fun create(balanceId: Long): Flowable<Result<Unit>> =
                BalanceMediator.setSelectedBalanceId(balanceId)
                    .toSingleDefault(Result.success(Unit))
                    .onErrorReturn { Result.failure(it) }
                    .toFlowable()
        }

    companion object {
        const val CHANGE_TO_REAL_AFTER_DEP = "change-to-real-after-dep"
    }
}
