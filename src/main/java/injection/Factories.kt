/*
 * Four stateless factories, each passing a create call straight to an injected view-model
 * provider. The form and one-click screens take a payout method with the balance and the payouts
 * still in progress, details take a payout id, and confirmation takes a verification id.
 */
package injection

import com.quavenor.core.microservices.withdraw.response.PayoutCashboxBalanceV2
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxMethodV2
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxOneClickV2
import com.quavenor.core.microservices.withdraw.response.PayoutInProgressV2
import com.quavenor.withdrawal.method.constructor.WithdrawalMethodConstructorViewModel
import com.quavenor.withdrawal.method.oneclick.OneClickViewModelProvider
import com.quavenor.withdrawal.method.oneclick.WithdrawalOneClickViewModel
import confirm.ConfirmViewModelProvider
import confirm.WithdrawalConfirmViewModel
import details.DetailsViewModelProvider
import details.WithdrawalDetailsViewModel
import form.FormViewModelProvider

/** Makes the payout form of a method. */
class FormFactory(private val provider: FormViewModelProvider) {
    /**
     * Arguments pass through in the same order.
     */
    fun create(method: PayoutCashboxMethodV2, balance: PayoutCashboxBalanceV2, inProgress: List<PayoutInProgressV2>): WithdrawalMethodConstructorViewModel =
        provider.create(method, balance, inProgress)
}

/** Makes the one-click form of a saved destination. */
class OneClickFactory(private val provider: OneClickViewModelProvider) {
    /**
     * The one-click provider takes the balance first, so the first two arguments are swapped here;
     * callers still pass the method first.
     */
    fun create(method: PayoutCashboxOneClickV2, balance: PayoutCashboxBalanceV2, inProgress: List<PayoutInProgressV2>): WithdrawalOneClickViewModel =
        provider.create(balance, method, inProgress)
}

/** Makes the details of one payout. */
class DetailsFactory(private val provider: DetailsViewModelProvider) {
    fun create(payoutId: Long): WithdrawalDetailsViewModel = provider.create(payoutId)
}

/** Makes the step that asks to confirm a payout's payment details. */
class ConfirmFactory(private val provider: ConfirmViewModelProvider) {
    /**
     * A null verificationId is passed on unchanged; what it means is up to the provider.
     */
    fun create(verificationId: Long?): WithdrawalConfirmViewModel = provider.create(verificationId)
}
