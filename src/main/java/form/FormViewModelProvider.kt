/*
 * Builds the payout form view model for one chosen cashier method. It resolves its validation,
 * interactor and request dependencies from their providers each time create is called.
 */
package form

import cashbox.WithdrawRequests
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxBalanceV2
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxMethodV2
import com.quavenor.core.microservices.withdraw.response.PayoutInProgressV2
import com.quavenor.withdrawal.data.WithdrawalRequests
import com.quavenor.withdrawal.method.commission.CommissionUseCaseFactory
import com.quavenor.withdrawal.method.constructor.WithdrawalMethodConstructorViewModel
import formatting.WithdrawalFormatter
import interactor.WithdrawalInteractor
import javax.inject.Provider
import le.CoreDependencies
import methodheader.MethodHeaderFactory
import validation.ValidationFactoryImpl

/** The payout form of one method. */
class FormViewModelProvider(
    private val cache: Provider<WithdrawalRequests>,
    private val validation: Provider<ValidationFactoryImpl>,
    private val sources: Provider<WithdrawRequests>,
    private val interactor: Provider<WithdrawalInteractor>,
    private val requests: Provider<WithdrawalRequests>,
    private val balance: Provider<CoreDependencies>
) {
    /**
     * Takes the method, balance and payouts in progress from the loaded cashier. The balance
     * parameter shadows the provider field of the same name inside this method.
     */
    fun create(method: PayoutCashboxMethodV2, balance: PayoutCashboxBalanceV2, inProgress: List<PayoutInProgressV2>): WithdrawalMethodConstructorViewModel {
        // The interactor is fetched once and passed both as the form's router and as the source of
        // its error parser, so both come from one instance.
        val router = interactor.get()
        return WithdrawalMethodConstructorViewModel(
            method, balance, inProgress, MethodHeaderFactory(), CommissionUseCaseFactory(),
            validation.get().fieldViewModelFactory, WithdrawalFormatter(), router, requests.get(), router.errorParser
        )
    }
}
