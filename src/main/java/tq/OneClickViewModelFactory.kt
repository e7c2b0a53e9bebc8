package tq

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxBalanceV2
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxOneClickV2
import com.quavenor.core.microservices.withdraw.response.PayoutInProgressV2
import com.quavenor.withdrawal.di.WithdrawalComponent
import injection.WithdrawalComponentImpl

/** The withdrawal graph of the screen being composed. */
@Composable
fun withdrawalComponent(): WithdrawalComponent = WithdrawalComponent.get()

/** Makes the one-click form's view model for one saved destination from the withdrawal graph. */
class OneClickViewModelFactory(
    private val component: WithdrawalComponent,
    private val balance: PayoutCashboxBalanceV2,
    private val method: PayoutCashboxOneClickV2,
    private val payoutsInProgress: List<PayoutInProgressV2>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        (component as WithdrawalComponentImpl).withdrawalRepository.oneClickFactory.create(method, balance, payoutsInProgress) as T
}
