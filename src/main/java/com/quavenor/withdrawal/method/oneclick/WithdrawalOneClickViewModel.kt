/*
 * Backs the one-click withdrawal screen. The constructor copies the balance and method into
 * fields, derives a commission use case, decimal limit and header, and seeds the Compose state the
 * UI reads. Typing goes through onAmountChanged, which filters the text and then recomputes
 * commission, the formatted amount and amountResult together. Withdrawing parses amountText and
 * creates a payout. It then either emits a local invoice or follows the invoice stream, showing
 * progress around the request. Navigation callbacks only delegate to the router.
 */
package com.quavenor.withdrawal.method.oneclick

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import viewmodel.BaseViewModel
import com.braintreepayments.api.g2_2
import com.quavenor.core.ButtonText
import com.quavenor.core.ErrorParser
import com.quavenor.core.microservices.withdraw.WithdrawalInvoice
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxBalanceV2
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxOneClickV2
import com.quavenor.core.microservices.withdraw.response.PayoutInProgressV2
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.withdrawal.data.CreatePayoutResponse
import com.quavenor.withdrawal.data.WithdrawalRequests
import com.quavenor.withdrawal.method.commission.Commission
import com.quavenor.withdrawal.method.commission.CommissionUseCase
import com.quavenor.withdrawal.method.commission.CommissionUseCaseFactory
import com.quavenor.withdrawal.presentation.WithdrawalRouter
import dialog.SimpleDialogContent
import formatting.WithdrawalFormatter
import header.MethodHeaderState
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import java.math.BigDecimal

private const val ONE_CLICK_LOG_TAG = "WithdrawalOneClick"

@Stable
public class WithdrawalOneClickViewModel(
    balance: PayoutCashboxBalanceV2,
    method: PayoutCashboxOneClickV2,
    payoutsInProgress: List<PayoutInProgressV2>,
    methodHeaderState: MethodHeaderState,
    commissionUseCaseFactory: CommissionUseCaseFactory,
    router: WithdrawalRouter,
    format: WithdrawalFormatter,
    requests: WithdrawalRequests,
    errorParser: ErrorParser
) : BaseViewModel() {
    public final val balance: PayoutCashboxBalanceV2

    public final val oneClickMethod: PayoutCashboxOneClickV2

    public final val payoutsInProgress: List<PayoutInProgressV2>

    public final val router: WithdrawalRouter

    public final val format: WithdrawalFormatter

    public final val requests: WithdrawalRequests

    public final val errorParser: ErrorParser

    public final val commissionUseCase: CommissionUseCase

    /**
     * Fraction digits the method accepts, taken from method.limits.precision. It is used both to
     * reject over-precise input and to format the amount.
     */
    public final val maxDecimals: Int

    public final val amountValidator: g2_2

    /**
     * True while a payout request is running. It is set on subscribe and cleared on each emitted
     * invoice or on error.
     */
    public final val invoiceVisible: MutableState<Boolean>

    public final val methodName: String

    public final val currency: String

    public final val methodHeader: SimpleDialogContent

    /**
     * Holds only text that passed the filter in onAmountChanged, and is read again when
     * withdrawing.
     */
    public final val amountText: MutableState<String>

    public final val isDescriptionExpanded: MutableState<Boolean>

    public final val formattedAmount: MutableState<ButtonText>

    public final val commission: MutableState<Commission>

    public final val amountResult: MutableState<ButtonText>

    public final val onAmountChanged: Function1<String, Unit>

    public final val onDescriptionClicked: Function0<Unit>

    public final val onWithdrawClicked: Function0<Unit>

    public final val onBackClicked: Function0<Unit>

    public final val onPayoutInProgressClicked: Function0<Unit>

    init {
        this.balance = balance
        this.oneClickMethod = method
        this.payoutsInProgress = payoutsInProgress
        this.router = router
        this.format = format
        this.requests = requests
        this.errorParser = errorParser
        this.commissionUseCase = commissionUseCaseFactory.create(method.commissions)
        val maxDecimals: Int = method.limits.precision
        this.maxDecimals = maxDecimals
        this.amountValidator = g2_2(3, format, method.limits)
        this.invoiceVisible = mutableStateOf(false)
        this.methodName = method.name
        this.currency = balance.currency
        this.methodHeader = methodHeaderState.create(format.formatBalance(balance), method)
        this.amountText = mutableStateOf("")
        this.isDescriptionExpanded = mutableStateOf(false)
        this.formattedAmount = mutableStateOf(format.emptyAmount)
        this.commission = mutableStateOf(Commission.EMPTY)
        this.amountResult = mutableStateOf<ButtonText>(ButtonText.None)
        // Accepts empty text or a parseable number whose scale fits maxDecimals, and leaves all
        // state untouched otherwise. With maxDecimals 2, "10.5" has scale 1 and is kept, "10.555"
        // has scale 3 and is dropped, "abc" fails parsing and is dropped, and "" passes with a
        // null amount.
        this.onAmountChanged = { newAmount: String ->
            // Amounts with more decimals than the method allows are rejected
            val bigDecimal: BigDecimal? = newAmount.toBigDecimalOrNull()?.takeIf { it.scale() <= this.maxDecimals }
            if (bigDecimal != null || newAmount == "") {
                this.amountText.value = newAmount
                // Commission is set first because the formatted amount below reads
                // commission.value.amount. For empty text, calculate receives null.
                this.commission.value = this.commissionUseCase.calculate(bigDecimal)
                this.formattedAmount.value = this.format.formatAmount(
                    bigDecimal,
                    this.commission.value.amount,
                    this.currency,
                    this.maxDecimals
                )
                // A null from the validator resets the result to ButtonText.None.
                this.amountResult.value = this.amountValidator.a(bigDecimal) ?: ButtonText.None
            }
        }
        // Toggles the flag, so repeated taps alternate between expanded and collapsed.
        this.onDescriptionClicked = {
            this.isDescriptionExpanded.value = !this.isDescriptionExpanded.value
        }
        this.onWithdrawClicked = onWithdrawClicked@{
            // Text that does not parse as a Double, such as the empty string, ends the click
            // without any request.
            val amount: Double = this.amountText.value.toDoubleOrNull() ?: return@onWithdrawClicked
            // Progress is shown when the request is subscribed. Follow-up invoice work runs on io,
            // then results move back to ui before touching state or the router. An error from
            // creating or observing the payout hides progress, is shown through the router as
            // parsed text, and is logged.
            disposeOnCleared(
                this.requests
                    .createPayout(amount, this.oneClickMethod)
                    .doOnSubscribe { this.invoiceVisible.value = true }
                    .observeOn(RxSchedulers.io)
                    .flatMapPublisher { response: CreatePayoutResponse ->
                        if (response.isProcessed) {
                            // A processed payout needs no observation. One invoice is built from
                            // the typed amount and the balance currency, so the stream emits once
                            // and completes.
                            Flowable.just(
                                WithdrawalInvoice.fromAmount(this.amountText.value.toDouble(), this.balance.currency)
                            )
                        } else {
                            // Otherwise invoices come from observing the payout id. Each emission
                            // hides progress and opens the invoice again.
                            this.requests.observeInvoice(response.payoutId)
                        }
                    }
                    .observeOn(RxSchedulers.ui)
                    .subscribeBy(
                        onError = { e: Throwable ->
                            this.invoiceVisible.value = false
                            this.router.showError(this.errorParser.parse(e))
                            Logger.error(ONE_CLICK_LOG_TAG, "Error while creating payout", e)
                        },
                        onNext = { invoice: WithdrawalInvoice ->
                            this.invoiceVisible.value = false
                            this.router.openInvoice(invoice)
                        }
                    )
            )
        }
        // Back and payouts-in-progress taps only forward to the router and change no state.
        this.onBackClicked = {
            this.router.close()
        }
        this.onPayoutInProgressClicked = {
            this.router.openPayoutsInProgress()
        }
    }
}
