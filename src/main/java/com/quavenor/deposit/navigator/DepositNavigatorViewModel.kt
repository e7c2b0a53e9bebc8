/*
 * Builds one deposit state from the cashbox, the crypto deposit list and Google Pay readiness, and
 * feeds each state into the shared DepositSelectionViewModel. The init block subscribes to that
 * state together with the KYC steps stream, so a new deposit state or new KYC steps both re-run
 * onDepositStateChanged. onDepositStateChanged signals new successful crypto deposits, publishes
 * the state, and restores the currency and method saved in the selection model's saved state.
 * Navigation and KYC opening reach the screen as LiveEvent values. The companion factory scopes
 * the instance to a fragment's ViewModelStore.
 */
package com.quavenor.deposit.navigator

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cg.FeatureChecks
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.entry_source.KycOpenedSource
import com.quavenor.core.microservices.billing.response.crypto.CryptoDepositStatus
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PaymentMethod
import com.quavenor.core.microservices.kyc.response.KycVerificationContext
import com.quavenor.core.microservices.kyc.response.step.KycStepState
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.deposit.DepositRouter
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.kyc.KycBuilder
import com.quavenor.kyc.KycCaller
import di.AppSchedulers
import app.ApplicationProvider
import ea.DepositState
import ea.DepositStateCombiner
import viewmodel.BaseViewModel
import fa.CashboxStreams
import fa.CryptoDepositStreams
import features.FeaturesProvider
import ga.GooglePay
import ga.GooglePayRequests
import ga.ReadyToPayFailureListener
import analytics.AppSpeedAnalytics
import com.quavenor.core.data.repository.KycRepositoryApi
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.internal.operators.flowable.FlowableElementAtSingle
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import le.AppContextFactory
import livedata.LiveEvent
import ne.ctx
import ne.orFalse
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import vk.Message
import java.util.Optional
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class DepositNavigatorViewModel(
    val router: DepositRouter,
    val kycRepository: KycRepositoryApi,
    val features: FeaturesProvider,
    val depositSelectionViewModel: DepositSelectionViewModel,
    val appSpeedAnalytics: AppSpeedAnalytics,
) : BaseViewModel(0) {

    val depositAmount = AtomicReference<Long>()
    val selectedCurrency = AtomicReference<CurrencyBilling>()
    val balance = AtomicReference<Double>()
    val pendingMethodId = AtomicReference<String>()
    /** An amount handed to the next amount step (taken once). */
    val pendingAmount = AtomicReference<Double>()
    /**
     * Holds a router-bound action that the observer runs against its own fragment, so this model
     * never keeps a fragment reference.
     */
    val navigationEvents = LiveEvent<(IQFragment) -> Unit>()
    val kycEvents = LiveEvent<KycBuilder>()
    val messageEvents = LiveEvent<Message>()

    init {
        // combineLatest emits only after both sources have emitted once. The KYC steps value is
        // dropped, so each new steps emission re-delivers the latest deposit state. An error goes
        // to depositNotCompleted and ends the subscription. The subscription is disposed when the
        // model is cleared.
        disposeOnCleared(
            Flowables.combineLatest(
                createGooglePayReadiness(),
                features["kyc-change-order-steps"].switchMap { kycRepository.observeSteps(it) }
            ).subscribeBy(
                onError = appSpeedAnalytics::depositNotCompleted,
                onNext = { (depositState, _) ->
                    onDepositStateChanged(depositState.orElse(null))
                }
            )
        )
    }

    // Combines the cashbox, the crypto deposits and the Google Pay availability into one deposit state
    fun createGooglePayReadiness(): Flowable<Optional<DepositState>> {
        val cashbox = CashboxStreams.observe()
            .switchMap { Flowable.just(it) }

        // A failing crypto stream yields an empty list instead of an error, so the combined state
        // can still be built.
        val cryptoDeposits = CryptoDepositStreams.supplier.stream()
            .onErrorReturn { emptyList() }

        // When the google-pay feature is off, readiness is false and the payments client is never
        // queried.
        val isGooglePayReady: Single<Boolean> =
            if (!FeatureChecks.isEnabled(CoreServices.features().getFeature("google-pay"))) {
                Single.just(false)
            } else {
                // Copies the base request JSON and adds the card method under
                // allowedPaymentMethods. A JSONException gives a null request, which becomes false
                // below.
                val request = try {
                    JSONObject(GooglePayRequests.baseRequest.toString()).put(
                        "allowedPaymentMethods",
                        JSONArray().put(GooglePayRequests.cardPaymentMethod())
                    )
                } catch (e: JSONException) {
                    null
                }
                val readyToPayRequest = request?.let { IsReadyToPayRequest.fromJson(it.toString()) }

                if (readyToPayRequest == null) {
                    Single.just(false)
                } else {
                    // The task's outcome is pushed into the shared processor. Only a successful
                    // task whose result is true counts as ready; a failed task or a false result
                    // pushes false.
                    val readyToPay = GooglePay.paymentsClient.isReadyToPay(readyToPayRequest)
                    readyToPay.addOnFailureListener(ReadyToPayFailureListener())
                    readyToPay.addOnCompleteListener { task ->
                        GooglePay.readyToPayProcessor.onNext(task.isSuccessful && task.result == true)
                    }
                    // Takes the first value the processor emits. If none arrives within 5 seconds,
                    // the timeout error is turned into false by onErrorReturn at the combine.
                    FlowableElementAtSingle(GooglePay.readyToPayProcessor, 0, null)
                        .timeout(5, TimeUnit.SECONDS)
                }
            }

        // Nothing is emitted until all three sources have a value. Any error becomes
        // Optional.empty and ends the stream, which onDepositStateChanged receives as null.
        return Flowable.combineLatest(
            cashbox,
            cryptoDeposits,
            isGooglePayReady.onErrorReturn { false }.toFlowable(),
            DepositStateCombiner()
        )
            .map { Optional.of(it) }
            .onErrorReturn { Optional.empty() }
            .subscribeOn(AppSchedulers.background)
    }

    fun navigate(navigate: (DepositRouter) -> (IQFragment) -> Unit) {
        navigationEvents.postValue(navigate(router))
    }

    fun onDepositStateChanged(depositState: DepositState?) {
        depositSelectionViewModel.run {
            // Read before onNext below, so it is true only for the first state this selection
            // model receives.
            val isNewDeposit = depositStateProcessor.processor.value == null
            // Stays null on the first state, so no success is signalled then. Example: 2 SUCCESS
            // deposits before and 3 now posts true; 3 and 3 posts nothing.
            val successfulDepositsBefore = (depositStateProcessor.processor.value as DepositState?)
                ?.cryptoDeposits
                ?.count { it.status == CryptoDepositStatus.SUCCESS }
            val successfulDepositsNow = depositState?.cryptoDeposits
                ?.count { it.status == CryptoDepositStatus.SUCCESS } ?: 0

            if (successfulDepositsBefore != null && successfulDepositsNow > successfulDepositsBefore) {
                cryptoDepositSucceeded.postValue(true)
            }

            // A null state is not published, but counting is still posted as false below.
            depositState?.let {
                depositStateProcessor.onNext(it)
            }

            countingEnabled.postValue(depositState?.cashbox?.counting?.isEnabled().orFalse())

            // The saved currency is restored only once, on the first state, so later updates do
            // not override the user's choice.
            if (isNewDeposit) {
                val selectedCurrency: CurrencyBilling? = savedStateHandle.get("STATE_SELECTED_CURRENCY")

                if (selectedCurrency != null) {
                    selectCurrency(selectedCurrency)
                }
            }

            // The saved method is matched by uniqueId in the new state. It is reselected on the
            // first state, or later only when the match differs by equality from the saved one. On
            // the first state a missing match selects null.
            val lastSelectedMethod = savedStateHandle.get<CashboxItem>("STATE_SELECTED_METHOD")

            if (lastSelectedMethod != null) {
                val newSelectedMethod: PaymentMethod? = depositState?.paymentMethods()
                    ?.firstOrNull { it.uniqueId == lastSelectedMethod.uniqueId }

                val isUpdated = newSelectedMethod != null && lastSelectedMethod != newSelectedMethod

                if (isNewDeposit || isUpdated) {
                    selectMethod(newSelectedMethod)
                }
            }
        }
    }

    /**
     * Always opens KYC as non-dismissible, from the deposit caller, with the AML deposit context.
     * A step is set only when stepType is not null.
     */
    fun openKyc(
        stepType: KycStepType?,
        stepState: KycStepState?,
        skipIntro: Boolean
    ) {
        kycEvents.postValue(KycBuilder().apply {
            openedSource = KycOpenedSource.BEFORE_DEPOSIT
            caller = KycCaller.DEPOSIT
            isDismissible = false
            this.skipIntro = skipIntro
            verificationContext = KycVerificationContext.BILLING_DEPOSIT_AML
            this.stepState = stepState
            if (stepType != null) {
                step(stepType)
            }
        })
    }

    companion object {

        /**
         * ViewModelProvider returns the instance already held in the fragment's store. The
         * factory, and with it DepositSelectionViewModel.create and the dependency lookup, runs
         * only when no instance exists yet.
         */
        fun create(f: Fragment): DepositNavigatorViewModel {
            val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val depositSelectionViewModel = DepositSelectionViewModel.create(f)
                    val appContext = AppContextFactory.coreDependencies(
                        ApplicationProvider.appComponent(f.ctx)
                    )
                    // The cast holds because this factory is only asked for
                    // DepositNavigatorViewModel by the get call below.
                    @Suppress("UNCHECKED_CAST")
                    return DepositNavigatorViewModel(
                        DepositRouter,
                        appContext.kycRepository(),
                        appContext.featuresProvider(),
                        depositSelectionViewModel,
                        appContext.appSpeedAnalytics(),
                    ) as T
                }
            }
            return ViewModelProvider(f.viewModelStore, factory)
                .get(DepositNavigatorViewModel::class.java)
        }
    }
}
