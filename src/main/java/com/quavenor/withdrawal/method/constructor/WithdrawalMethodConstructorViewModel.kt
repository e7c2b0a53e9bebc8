/*
 * Drives a withdrawal form built from a payout method by turning each method field into a field
 * view model and deriving amount, commission, button state and button text from Compose state.
 * Submitting gathers every field's value into a map and creates the payout. It then either emits a
 * locally built invoice or observes the invoice by payout id, and routes to it on the UI
 * scheduler. Errors reset processing, are parsed for the router and are logged.
 */
package com.quavenor.withdrawal.method.constructor

import androidx.appcompat.widget.l
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.colorspace.i
import viewmodel.BaseViewModel
import com.braintreepayments.api.a5_2
import com.braintreepayments.api.g2_2
import com.braintreepayments.api.x1_2
import com.facebook.login.j
import com.quavenor.core.ErrorParser
import com.quavenor.core.microservices.withdraw.WithdrawalInvoice
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxBalanceV2
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxMethodV2
import com.quavenor.core.microservices.withdraw.response.PayoutInProgressV2
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.withdrawal.data.CreatePayoutResponse
import com.quavenor.withdrawal.data.WithdrawalRequests
import com.quavenor.withdrawal.method.commission.CommissionUseCaseFactory
import com.quavenor.withdrawal.presentation.WithdrawalRouter
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import methodheader.MethodHeaderFactory
import formatting.WithdrawalFormatter
import validation.AmountScaleLimiter
import validation.MaxLengthLimiter
import java.util.HashMap

class WithdrawalMethodConstructorViewModel(
    val method: PayoutCashboxMethodV2,
    val balance: PayoutCashboxBalanceV2,
    val payoutInProgress: List<PayoutInProgressV2>,
    methodHeaderState: MethodHeaderFactory,
    commissionUseCaseFactory: CommissionUseCaseFactory,
    val fieldViewModelFactory: FieldViewModelFactory,
    val format: WithdrawalFormatter,
    val router: WithdrawalRouter,
    val requests: WithdrawalRequests,
    val errorParser: ErrorParser
) : BaseViewModel() {

    /**
     * Built once from the method's commission settings and reused for every amount recalculation.
     */
    val commissionUseCase = commissionUseCaseFactory.create(method.commission)
    val amountScale = method.limits.scale
    /**
     * Set true when the payout request is subscribed to and reset only on error, so it stays true
     * after an invoice opens.
     */
    val isProcessing: MutableState<Boolean> = mutableStateOf(false)
    val methodName = method.name
    val methodHeader = methodHeaderState.create(format.formatBalance(balance), method)

    /**
     * Fields to show on the form, comes from [PayoutCashboxMethodV2.fields] of [method]
     */
    val fields: List<FieldViewModel> = method.fields.map { field ->
        if (field.name == "amount") {
            // The field named exactly "amount" gets a limiter bound to the method's scale and the
            // method's default amount; it is found again below by its isAmount flag.
            FieldViewModelImpl(
                inputLimiter = AmountScaleLimiter(method.limits.scale),
                rules = j(
                    arrayOf(
                        a5_2(5, format, method.limits),
                        x1_2(Regex(field.regex)),
                        i(g2_2(3, format, method.limits))
                    )
                ),
                buttonTextMapper = androidx.work.impl.model.b_2(8),
                apiField = field,
                isAmount = true,
                defaultAmount = method.limits.defaultAmount
            )
        } else {
            // Other fields are limited only by their own maxLength; a missing maxLength leaves
            // them effectively unbounded at Int.MAX_VALUE.
            FieldViewModelImpl(
                inputLimiter = MaxLengthLimiter(field.maxLength ?: Int.MAX_VALUE),
                rules = j(
                    arrayOf(
                        l(),
                        x1_2(Regex(field.regex))
                    )
                ),
                buttonTextMapper = androidx.navigation.ui.c_2(field.name),
                apiField = field,
                isAmount = false,
                defaultAmount = null
            )
        }
    }

    /**
     * Construction fails with IllegalStateException when no field has isAmount set; if several do,
     * the first one is used.
     */
    val amountField = fields.find { it.isAmount } ?: error("There is no amount field in withdraw screen")

    /**
     * Amount entered in the amount field, or null if it can't be parsed
     */
    val amountDecimal by derivedStateOf {
        // Reading amountField.value inside derivedStateOf makes this recompute whenever the amount
        // text changes; for example "12.5" gives 12.5 and "12," gives null.
        amountField.value.toBigDecimalOrNull()
    }

    /**
     * Commission for [amountDecimal]
     */
    val commissionState by derivedStateOf {
        // Recomputes whenever amountDecimal changes, and passes null to the use case when the
        // amount text does not parse.
        commissionUseCase.calculate(amountDecimal)
    }

    /**
     * Is withdraw button enabled, based on validity of all fields that the user fills in (fields from [method])
     */
    val isWithdrawalButtonEnabled by derivedStateOf {
        // Recomputes when any state read by the fields' isValid changes, and is false as soon as
        // one field is invalid.
        fields.all { it.isValid() }
    }

    /**
     * Text for the withdraw button based on the amount, its commission, the balance currency and the amount scale
     */
    val withdrawalButtonText by derivedStateOf {
        format.withdrawButtonText(
            amountDecimal,
            commissionState.commission,
            balance.currency,
            amountScale
        )
    }

    val onWithdrawClicked: () -> Unit = {
        val fieldsMap: MutableMap<String, Any?> = HashMap()
        fields.forEach {
            // Each field writes its own entry into a fresh map, which is sent with the method as
            // the payout request.
            it.putValueInto(fieldsMap)
        }
        disposeOnCleared(
            requests.createPayout(method, fieldsMap)
                .doOnSubscribe { isProcessing.value = true }
                .flatMapPublisher { response: CreatePayoutResponse ->
                    if (response.isCompleted) {
                        io.reactivex.Flowable.just(
                            WithdrawalInvoice.create(
                                amountField.value.toDouble(),
                                balance.currency
                            )
                        )
                    } else {
                        // Otherwise each invoice emitted for the payout id reaches onNext, opening
                        // the invoice every time.
                        requests.observeInvoice(response.payoutId)
                    }
                }
                .observeOn(RxSchedulers.ui)
                .subscribeBy(
                    onError = {
                        isProcessing.value = false
                        router.showError(errorParser.parse(it))
                        Logger.error(TAG, "Error while creating payout", it)
                    },
                    onNext = { router.openInvoice(it) }
                )
        )
    }

    val onBackClicked: () -> Unit = {
        router.back()
    }

    /**
     * Opens the payouts in progress
     */
    val onPayoutInProgressClicked: () -> Unit = {
        router.openPayoutsInProgress()
    }

    private companion object {
        /**
         * Log tag used when payout creation fails.
         */
        const val TAG = "WithdrawalMethodConstructor"
    }
}
