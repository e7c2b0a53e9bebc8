/*
 * Builds the one-click withdrawal view model for a saved destination from the balance, destination
 * and in-progress payouts passed to create. Each call makes a new view model with its own fresh
 * header state and commission factory, while the formatter, requests and interactor are taken from
 * their providers at that moment.
 */
package com.quavenor.withdrawal.method.oneclick

import cashbox.WithdrawRequests
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxBalanceV2
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxOneClickV2
import com.quavenor.core.microservices.withdraw.response.PayoutInProgressV2
import com.quavenor.withdrawal.data.WithdrawalRequests
import com.quavenor.withdrawal.method.commission.CommissionUseCaseFactory
import formatting.WithdrawalFormatter
import header.MethodHeaderState
import interactor.WithdrawalInteractor
import javax.inject.Provider
import le.CoreDependencies
import validation.ValidationFactoryImpl

/** The one-click form of a saved destination. */
class OneClickViewModelProvider(
    private val cache: Provider<WithdrawalRequests>,
    private val validation: Provider<ValidationFactoryImpl>,
    private val format: Provider<WithdrawalFormatter>,
    private val interactor: Provider<WithdrawalInteractor>,
    private val sources: Provider<WithdrawRequests>,
    private val requests: Provider<WithdrawalRequests>,
    private val balance: Provider<CoreDependencies>
) {
    fun create(balance: PayoutCashboxBalanceV2, method: PayoutCashboxOneClickV2, inProgress: List<PayoutInProgressV2>): WithdrawalOneClickViewModel {
        // Fetched once so that the router handed to the view model and the error parser read from
        // it belong to the same interactor instance.
        val router = interactor.get()
        // The balance here is create's parameter, which shadows the constructor's provider of the
        // same name.
        return WithdrawalOneClickViewModel(
            balance, method, inProgress, MethodHeaderState(), CommissionUseCaseFactory(), router, format.get(), requests.get(), router.errorParser
        )
    }
}
