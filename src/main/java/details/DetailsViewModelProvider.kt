/*
 * Makes a payout's details view model from the withdrawal requests and interactor.
 */
package details

import com.quavenor.withdrawal.data.WithdrawalRequests
import interactor.WithdrawalInteractor
import javax.inject.Provider
import le.CoreDependencies

/** The details of one payout. */
class DetailsViewModelProvider(
    private val dependencies: Provider<CoreDependencies>,
    private val interactor: Provider<WithdrawalInteractor>,
    private val requests: Provider<WithdrawalRequests>
) {
    /**
     * Creating the model starts its history search at once, since it loads in init.
     */
    fun create(payoutId: Long): WithdrawalDetailsViewModel = WithdrawalDetailsViewModel(payoutId, requests.get(), interactor.get())
}
