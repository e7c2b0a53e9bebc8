/*
 * Supplies the withdrawal methods view model, built on each request from the cashbox request, the
 * interactor and the formatter.
 */
package methods

import cashbox.WithdrawRequests
import com.quavenor.core.microservices.withdraw.response.GetPayoutCashboxV2Response
import com.quavenor.withdrawal.data.WithdrawalRequests
import formatting.WithdrawalFormatter
import interactor.WithdrawalInteractor
import interactor.WithdrawalScreen
import io.reactivex.Single
import javax.inject.Provider
import le.CoreDependencies

/** The methods list's view model. */
class MethodsViewModelProvider(
    private val requests: Provider<WithdrawalRequests>,
    private val interactor: Provider<WithdrawalInteractor>,
    private val sources: Provider<WithdrawRequests>,
    private val format: Provider<WithdrawalFormatter>,
    private val screens: Provider<List<WithdrawalScreen>>,
    private val cashbox: Provider<Single<GetPayoutCashboxV2Response>>,
    private val dependencies: Provider<CoreDependencies>
) : Provider<WithdrawalMethodsViewModel> {
    /**
     * Each call resolves the three providers again and returns a new view model, whose init starts
     * loading the cashbox at once.
     */
    override fun get(): WithdrawalMethodsViewModel = WithdrawalMethodsViewModel(cashbox.get(), interactor.get(), format.get())
}
