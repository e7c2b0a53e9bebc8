/*
 * Runs a deposit payment and turns its outcome into navigation or UI events. pay saves KYC data
 * first when it is given, then sends the payment request, posts any response message, asks the
 * bonus use case for an amount and passes all three to handlePayResponse. handlePayResponse then
 * opens the crypto requisites, the invoice screen, field errors, a KYC-aware error text or the
 * failure screen. A processing flag is true from the start of a payment until its chain ends,
 * whatever the outcome. get keys each instance to the enclosing DepositNavigatorFragment's
 * ViewModelStore, so fragments under one navigator share it.
 */
package com.quavenor.deposit

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import viewmodel.BaseViewModel

import bonus.DepositBonusApplyUseCase

import bonuscomponent.BonusComponent
import bonuscomponent.bonusComponentOf

import com.quavenor.core.ResourceProvider
import com.quavenor.core.data.repository.KycRepositoryApi
import com.quavenor.core.microservices.billing.CashBoxRequests
import com.quavenor.core.microservices.billing.response.PayResponse
import com.quavenor.core.microservices.usersettings.repository.UserSettingsRepository
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.deposit.activityresult.PayPalResult
import com.quavenor.deposit.crypto.address.DepositCryptoRequisitesDarkFragment
import com.quavenor.deposit.failure.DepositFailureFragment
import com.quavenor.deposit.invoice.InvoiceArguments
import com.quavenor.deposit.invoice.InvoiceFragment
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import com.quavenor.deposit.navigator.DepositNavigatorViewModel

import component.appComponentOf

import le.CoreDependencies
import coredeps.coreProviderOf

import depositkyc.DepositKycResources

import di.AppSchedulers
import extensions.ctx
import extensions.findParent

import form.KycInfo

import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.operators.flowable.FlowableElementAtSingle
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal


import livedata.LiveEvent

import logging.Logger


import screen.ScreenEvent

import translations.DepositTranslations

class DepositPayViewModel(
    depositNavigatorViewModel: DepositNavigatorViewModel,
    depositSelectionViewModel: DepositSelectionViewModel,
    depositTranslations: DepositTranslations,
    kycRepository: KycRepositoryApi,
    depositKycResources: DepositKycResources,
    depositBonusApplyUseCase: DepositBonusApplyUseCase,
    userSettingsRepository: UserSettingsRepository
) : BaseViewModel() {

    private val navigator = depositNavigatorViewModel
    private val selection = depositSelectionViewModel
    private val translations = depositTranslations
    private val kycRepository = kycRepository
    private val kycResources = depositKycResources
    private val bonusUseCase = depositBonusApplyUseCase
    private val userSettings = userSettingsRepository

    /* ---------- processing ---------- */
    private val processing = IQBehaviorProcessor.create<Boolean>(false)
    /**
     * The flag starts as false. Main-thread observers get the latest value when they subscribe and
     * every change after it.
     */
    val processingOnMain = processing.observeOn(AppSchedulers.main)

    /* ---------- events ---------- */
    private val screenEvents = LiveEvent<ScreenEvent>()
    val screenEventsLive: LiveData<ScreenEvent> = screenEvents

    private val stringEvents = LiveEvent<String>()
    val stringEventsLive: LiveData<String> = stringEvents

    val payPalEvents = LiveEvent<PayPalResult>()
    val payPalEventsLive: LiveData<PayPalResult> = payPalEvents
    val activityResult = LiveEvent<payment.GooglePayResult>()

    /* ---------- public api ---------- */
    fun pay(depositParams: DepositParams, extraParams: Map<String, Any>, kyc: KycInfo?) {

        // Raised before the chain is built so progress shows at once; doFinally below lowers it on
        // success, error or disposal.
        processing.onNext(true)
        // the KYC data, when given, is saved before the payment itself
        val ss: Single<Unit> = kyc?.run {
            CashBoxRequests.saveKyc(
                cashBoxSettings,
                customerInfo,
                gender,
                birthday,
                file1,
                file2
            ).map { Unit }
        } ?: Single.just(Unit)

        // subscribeOn(io) moves the KYC save and the pay request off the main thread, which is why
        // results go out through postValue. An error from either call skips everything down to
        // onError and opens the failure screen. A failed bonus calculation does not fail the
        // payment: onErrorReturn turns it into a null amount.
        val disposable = ss.subscribeOn(Schedulers.io()).flatMap {
            CashBoxRequests.pay(depositParams, extraParams)
        }.doOnSuccess(
            Consumer<PayResponse> { response ->
                response.message?.let { stringEvents.postValue(it) }
            }
        ).flatMap { response ->
            bonusUseCase.calculate(depositParams)
                .map<Pair<PayResponse, BigDecimal?>> { amount -> response to amount }
                .onErrorReturn { response to null }
        }.doFinally {
            processing.onNext(false)
        }.subscribeBy(
            onError = { showFailure(this) },
            onSuccess = { (response, amount) -> handlePayResponse(response, depositParams, amount) }
        )
        // Ties the subscription to this view model, so a payment still running when it is cleared
        // is disposed.
        disposeOnCleared(disposable)
    }

    /**
     * Branches are checked in order: a successful crypto result, any other success, field errors,
     * an error message, and finally the generic failure screen.
     */
    fun handlePayResponse(response: PayResponse, depositParams: DepositParams, cost: BigDecimal?) {
        val success = response.success == true
        // Keeps only the first message of each field, translated, and drops fields whose
        // translation is null or blank. The map is null when the response has no validation
        // fields, and empty when every translation was blank; both fall through to the later
        // branches.
        val fieldErrors = response.errors?.validation?.fields?.map { field ->
            field.key to translations.translate(field.value.first())
        }?.filter {
            !it.second.isNullOrBlank()
        }?.associate {
            it.first to it.second!!
        }

        val cryptoToFiat = response.data?.cryptoToFiat
        val errorMessage = response.errors?.message
        // True only when a pay method is present and its enabled flag is exactly true; a null flag
        // counts as false.
        val securedForm = depositParams.payMethod?.enabled == true

        when {
            // A crypto payload wins over an invoice id, so a response with both opens the
            // requisites screen.
            success && cryptoToFiat != null -> {
                val entry = DepositCryptoRequisitesDarkFragment.navEntry(cryptoToFiat.requisites, null)
                navigator.navigate { it.open(entry) }
            }
            success -> {
                // Without an invoice id the invoice screen still opens, but no new arguments are
                // published or saved.
                response.data?.invoiceId?.let { invoiceId ->
                    val arguments = InvoiceArguments(invoiceId.toLong(), securedForm, cost)
                    selection.arguments.onNext(arguments)
                    // The same arguments are also stored under a fixed key in the selection's
                    // saved state, next to the live processor value.
                    selection.savedState.set("STATE_INVOICE_ARGUMENTS", arguments)
                }
                navigator.navigate { it.open(InvoiceFragment.navEntry()) }
            }
            // Only reached when success is not true, so validation errors never block a successful
            // payment.
            fieldErrors?.isNotEmpty() == true -> {
                selection.failedFields.onNext(fieldErrors)
            }
            errorMessage != null -> {
                // Uses only the first KYC state emitted and builds the error text from it and the
                // server message. If the stream fails, or ends without a value, the failure screen
                // opens instead.
                val disposable = FlowableElementAtSingle(kycRepository.kycState(), 0, null).subscribe(
                    { kycState -> stringEvents.postValue(kycResources.errorText(kycState, errorMessage)) },
                    { showFailure(this) }
                )
                disposeOnCleared(disposable)
            }
            else -> {
                // Reached when the payment failed with no usable field errors and no error
                // message; the response's own message, possibly null, goes to the failure screen.
                Logger.warn("Pay result is unsuccessful")
                val message = response.message
                navigator.navigate { it.open(DepositFailureFragment.getNavEntry(message)) }
            }
        }
    }

    /* ---------- utility functions ---------- */
    private fun showFailure(viewModel: DepositPayViewModel) {
        // Opens the failure screen with no message; used for stream errors in pay and in the KYC
        // lookup.
        viewModel.navigator.navigate { it.open(DepositFailureFragment.getNavEntry(null)) }
    }

    /* ---------- factory ---------- */
    companion object {
        /**
         * The first call under a navigator builds the view model through the factory; later calls
         * for that navigator return the same instance.
         */
        fun get(f: Fragment): DepositPayViewModel {
            // Throws unless f is a DepositNavigatorFragment or has one as an ancestor.
            val navigator = DepositNavigatorFragment.find(f)
            val component = appComponentOf(f.ctx())
            val coreProvider = coreProviderOf(component)
            val vmComponent = bonusComponentOf(component)

            /* ---------- view model ---------- */
            val factory = ViewModelFactory(navigator, coreProvider, vmComponent)
            return ViewModelProvider(navigator.viewModelStore, factory).get(DepositPayViewModel::class.java)
        }

    }

    /**
     * Takes its dependencies from the navigator fragment and the app-level components that get
     * looks up.
     */
    private class ViewModelFactory(
        private val fragment: DepositNavigatorFragment,
        private val coreDeps: CoreDependencies,
        private val vmComponent: BonusComponent
    ) : ViewModelProvider.Factory {

        /**
         * The cast is unchecked because create ignores modelClass and always builds a
         * DepositPayViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The context comes from the navigator fragment, not the fragment passed to get.
            val context = fragment.ctx()
            return DepositPayViewModel(
                DepositNavigatorViewModel.create(fragment),
                DepositSelectionViewModel.create(fragment),
                DepositTranslations(),
                coreDeps.kycRepository(),
                DepositKycResources(ResourceProvider(context)),
                vmComponent.depositBonusApplyUseCase(),
                coreDeps.userSettingsRepository()
            ) as T
        }
    }
}
