/*
 * Drives the card deposit screen from the selected cashbox item, the cashbox state and the typed
 * card number, and exposes LiveData for countries, billing info, card view parameters and whether
 * billing info should be shown. In the constructor, the card number is mapped to a card type and
 * combined with the state and the selected item. That combination requests a card state, and the
 * result is pushed into cardViewParamsSubject. Whether to show billing info depends on three
 * things: saved billing info, whether the selected pay system is a bank card, and whether a card
 * number has been typed. Each reader walks cashboxState down through cashboxData.counting, so it
 * emits again on every new state.
 */
package com.quavenor.deposit.card

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import billing.BillingInfo
import card.CalculatorUseCaseImpl
import card.CardState
import card.DelegateIdValue
import card.PagerInspectionLambda
import card.UseCase2
import com.quavenor.core.microservices.billing.CashBoxRequests
import com.quavenor.core.microservices.billing.response.deposit.IMAGE_PATTERNS
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PaymentMethod
import com.quavenor.core.microservices.billing.response.deposit.imagePatterns
import com.quavenor.core.microservices.billing.response.extraparams.PropertyType
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.util.CardTypeUtils
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.navigator.DepositNavigatorViewModel
import constructor.PayPropertyBoolean
import constructor.PayPropertyField
import com.quavenor.core.data.repository.CountryRepository
import event.LiveEvent
import io.reactivex.Flowable
import io.reactivex.functions.Function3
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import kyc.KycResources
import logging.Logger
import properties.PropertiesFactory
import rxlivedata.toLiveData
import rxlivedata.toSingleLiveData
import util.tagOf
import viewmodel.BaseViewModel

class CardPaymentViewModel(
    private val isEnabled: Boolean,
    private val selectionViewModel: DepositSelectionViewModel,
    navigatorViewModel: DepositNavigatorViewModel,
    private val propertiesFactory: PropertiesFactory,
    private val analytics: DelegateIdValue,
    private val kycResources: KycResources,
    private val cashboxRequests: CashBoxRequests,
    countryRepository: CountryRepository
) : BaseViewModel(0) {

    companion object {
        val TAG = tagOf(CardPaymentViewModel::class)
    }

    private val paymentFlow = PagerInspectionLambda(kycResources, selectionViewModel, navigatorViewModel)
    private val cardTypeUtils = CardTypeUtils
    /**
     * Seeded with an empty string so that cardTypes and hasCardNumber emit at once; combineLatest
     * waits until every source has emitted.
     */
    private val cardNumberSubject = IQBehaviorProcessor.create("")
    private val shouldShowBillingInfoSubject = IQBehaviorProcessor.create(false)
    /**
     * Seeded with CalculatorUseCaseImpl so subscribers receive a card state before the first
     * request finishes.
     */
    private val cardViewParamsSubject = IQBehaviorProcessor.create<CardState>(CalculatorUseCaseImpl)
    private val showBillingInfoProcessor = BehaviorProcessor.createDefault(false)

    val isCardEnabled = selectionViewModel.isCardEnabled

    init {
        // distinctUntilChanged means further digits that keep the same card type do not trigger a
        // new card state request.
        val cardTypes = cardNumberSubject
            .map { cardNumber -> cardTypeUtils.getCardType(cardNumber) }
            .distinctUntilChanged()

        val combined = Flowable.combineLatest(
            selectionViewModel.cashboxState,
            selectionViewModel.observeSelectedItem(),
            cardTypes,
            Function3 { state, item, cardType -> Triple(state, item, cardType) }
        )

        // switchMapMaybe drops a pending getCardState whenever the state, item or card type
        // changes, so only the latest result reaches cardViewParamsSubject; once onError runs, the
        // stream has ended and no further requests are made.
        addDisposable(
            combined
                .distinctUntilChanged()
                .switchMapMaybe { (_, item, cardType) ->
                    cashboxRequests.getCardState(item, cardType)
                        .doOnSuccess { cardViewParamsSubject.onNext(it) }
                }
                .subscribeBy(onError = { t -> Logger.d(TAG, "Error while loading card state", t) })
        )
    }

    /**
     * A failed country load becomes an empty list, so observers still get exactly one value.
     */
    val countries = countryRepository.getCountries(true)
        .onErrorReturnItem(emptyList())
        .toSingleLiveData()

    val messageEvent = LiveEvent<String>()

    /**
     * Returns null if the item is not a PaymentMethod, or if the first property with that name is
     * not a PayPropertyField.
     */
    fun findPropertyByName(item: CashboxItem, name: String): PayPropertyField? {
        val method = item as? PaymentMethod ?: return null
        return propertiesFactory
            .createProperties(method)
            .firstOrNull { it.name == name } as? PayPropertyField
    }

    fun getBillingInfo(): LiveData<BillingInfo> {
        val billingInfo = selectionViewModel
            .cashboxState
            .map { it.cashboxData }
            .map { it.counting }
            .map { it.userBillingInfo }
            .map { response -> BillingInfo(response) }
            .onErrorReturn { t ->
                Logger.d(TAG, "Error while loading billing info", t)
                null
            }
        return LiveDataReactiveStreams.fromPublisher(billingInfo)
    }

    /**
     * distinctUntilChanged compares UseCase2 values, so a new item that yields equal parameters
     * emits nothing.
     */
    fun getCardViewParams(): LiveData<UseCase2> {
        return selectionViewModel
            .observeSelectedItem()
            .map(::createCardViewParams)
            .distinctUntilChanged()
            .toLiveData()
    }

    /**
     * A non-PaymentMethod item gives an empty list and false; for a PaymentMethod, only
     * BOOLEAN-typed properties are kept and cast to PayPropertyBoolean.
     */
    private fun createCardViewParams(item: CashboxItem): UseCase2 {
        val isPaymentMethod = item is PaymentMethod
        val booleanProperties = (item as? PaymentMethod)
            ?.let { propertiesFactory.createProperties(it) }
            ?.filter { it.type == PropertyType.BOOLEAN }
            ?.map { it as PayPropertyBoolean }
            ?: emptyList()
        return UseCase2(booleanProperties, isPaymentMethod, item.imagePatterns(IMAGE_PATTERNS))
    }

    fun doesExistUserBillingInfo(): LiveData<Boolean> {
        val exists = selectionViewModel
            .cashboxState
            .map { it.cashboxData }
            .map { it.counting }
            .map { it.userBillingInfo }
            .map { it.exists }
        val isBankCard = isPaySystemBankCard()
        val hasCardNumber = cardNumberSubject.map { it.isNotEmpty() }

        // For example, a bank card with "4" typed and no saved billing info follows
        // shouldShowBillingInfoSubject, which starts at false; if any condition fails, the result
        // is false, and switchMap stops following the subject.
        val shouldShow = Flowables.combineLatest(exists, isBankCard, hasCardNumber)
            .switchMap { (billingInfoExists, bankCard, cardNumberEntered) ->
                if (bankCard && cardNumberEntered && !billingInfoExists) {
                    shouldShowBillingInfoSubject
                } else {
                    Flowable.just(false)
                }
            }
            .onErrorReturn { t ->
                Logger.d(TAG, "Error while checking if should show billing info", t)
                false
            }
        return LiveDataReactiveStreams.fromPublisher(shouldShow)
    }

    /**
     * switchMap looks the selected id up again in each cashbox state, dropping the lookup for the
     * previous selection.
     */
    private fun isPaySystemBankCard(): Flowable<Boolean> {
        return selectionViewModel
            .observeSelectedItem()
            .map { it.id }
            .switchMap(::getPaySystemById)
            .map { paySystem -> CardTypeUtils.isBankCard(paySystem) }
    }

    /**
     * first throws when no payment method has this id; the error travels up to
     * doesExistUserBillingInfo, which logs it and emits false.
     */
    private fun getPaySystemById(id: Long): Flowable<String> {
        return selectionViewModel
            .cashboxState
            .map { it.cashboxData }
            .map { it.counting }
            .map { it.paymentMethods }
            .map { methods -> methods.first { it.id == id } }
            .map { it.paySystem }
    }
}
