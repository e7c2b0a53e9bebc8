/*
 * Produces the deposit-limit warning popup from the deposit selection view model's billing
 * snapshot, cashbox item and selected currency. combineLatest emits only after all three streams
 * have emitted, then again whenever any of them changes, recomputing the popup from the latest
 * values each time. The result is empty when the cashbox item is restricted or when no remaining
 * limit is known for the currency. Otherwise a positive remaining amount gives a grey notice, and
 * anything else gives a red error popup.
 */
package com.quavenor.deposit.dark.perform

import com.quavenor.R
import com.quavenor.billing.BillingSnapshot
import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.util.Optional
import com.quavenor.core.util.formatDoubleAmount
import com.quavenor.deposit.DepositSelectionViewModel
import io.reactivex.Flowable

class AmlWarningUseCaseImpl(
    val resources: WarningResources,
    val depositSelectionViewModel: DepositSelectionViewModel
) : AmlWarningUseCase {

    override fun observeWarning(): Flowable<Optional<ToastablePopup>> {
        return Flowable.combineLatest(
            depositSelectionViewModel.billingSnapshot,
            depositSelectionViewModel.observeCashboxItem(),
            depositSelectionViewModel.currencyProcessor,
            { snapshot: BillingSnapshot, cashboxItem: CashboxItem, selectedCurrency: CurrencyBilling ->
                val isRestricted = snapshot.limits.cashboxLimit.isRestricted(cashboxItem)
                // The remaining limit is looked up by currency name, and a missing map or a
                // missing key both give null.
                val remaining = snapshot.limits.depositLimit.remainingDepositLimit?.get(selectedCurrency.name)
                // Order matters here: the restriction check wins, so a restricted cashbox shows no
                // popup even when a limit is known.
                val toastablePopup: ToastablePopup? = when {
                    isRestricted -> null
                    remaining == null -> null
                    // A positive amount, for example 50, gives the grey notice with the formatted
                    // amount and a non-error flag of false.
                    remaining > 0 ->
                        ToastablePopup(
                            resources.strings.getFormattedString(
                                R.string.you_can_deposit_up_to_n1,
                                formatDoubleAmount(remaining, selectedCurrency, false, 6)
                            ) + "\n" + resources.strings.getString(R.string.verify_your_account_to_deposit_more),
                            R.drawable.ic_warning_grey,
                            false
                        )
                    else -> {
                        // Zero or a negative remaining amount lands here as an error, and
                        // FieldAvailabilityUseCaseImpl disables the field when it sees this flag.
                        ToastablePopup(
                            resources.strings.getString(R.string.you_have_reached_your_deposit_limit) +
                                    "\n" +
                                    resources.strings.getString(R.string.verify_your_account_to_deposit_more),
                            R.drawable.ic_warning_red,
                            true
                        )
                    }
                }
                // A null popup becomes an empty Optional, so the stream emits a value every time.
                Optional.fromNullable(toastablePopup)
            }
        )
    }
}
