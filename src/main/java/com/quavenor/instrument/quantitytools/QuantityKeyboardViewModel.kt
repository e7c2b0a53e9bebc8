/*
 * Backs the quantity keypad with a ViewModel that forwards labels, text and actions to a value use
 * case and a buttons use case. Typed input travels through updateValue into the value use case and
 * the repository state, and comes back out as LiveData. Construction marks repo.state active and
 * starts the value use case subscription, which is handed to addDisposable. onCleared marks the
 * state inactive before the base class clears.
 */
package com.quavenor.instrument.quantitytools

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map

import assets.AssetStateHolder

import viewmodel.BaseViewModel

import com.quavenor.core.features.marginal.MarginalExpiry
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.livedata.RxLiveData
import com.quavenor.instrument.quantitytools.panel.QuantityPanelValueUseCaseImpl
import com.quavenor.portfolio.details.ValueForwarder

import di.AppSchedulers

import display.InstrumentTypeModel

import extensions.LiveDataExtensions
import extensions.parseAmount

import io.reactivex.internal.operators.single.SingleMap

import lambdas.FunctionAdapter
import quantity.QuantityValueMapper

import quantityformats.QuantityResources

import quantitypanel.QuantityButtonsProvider
import quantitypanel.QuantityButtonsUseCase
import quantitypanel.QuantityInputProvider
import quantitypanel.QuantityValueProvider

import repositories.GeneralRepository


import java.util.UUID

internal class QuantityKeyboardViewModel(
    asset: MarginAsset,
    generalRepo: GeneralRepository,
    val valueUseCase: QuantityPanelValueUseCaseImpl,
    val buttonsUseCase: QuantityButtonsUseCase,
    val repo: CalculatorUseCase,
    val resources: QuantityResources
) : BaseViewModel(0), QuantityValueProvider, QuantityButtonsProvider, QuantityInputProvider {

    companion object {
        /**
         * ViewModelProvider calls the factory only when the store holds no
         * QuantityKeyboardViewModel yet. While a cached instance lives, the asset and instrumentId
         * passed in later calls are ignored.
         */
        internal operator fun get(fragment: IQFragment, asset: MarginAsset, instrumentId: UUID): QuantityKeyboardViewModel {
            val factory = QuantityViewModelFactory(fragment, asset, instrumentId)
            return ViewModelProvider(fragment.viewModelStore, factory).get(QuantityKeyboardViewModel::class.java)
        }
    }

    /**
     * Built once from the asset's expiry. asset is not kept as a property, so this does not follow
     * later changes.
     */
    val assetState = AssetStateHolder(MarginalExpiry.fromAsset(asset))

    override val title: LiveData<String>
        get() = valueUseCase.valueText

    override val hint: LiveData<CharSequence>
        get() = valueUseCase.hint

    override val text: LiveData<CharSequence>
        get() = valueUseCase.text
    /**
     * Fetches the currency for asset.currencyLeft on the background scheduler and maps it through
     * QuantityValueMapper, which is bound to this view model. The single result is exposed as
     * LiveData via a Flowable.
     */
    val value: RxLiveData<CharSequence> =
        RxLiveData(
            SingleMap(generalRepo.getCurrency(asset.currencyLeft), FunctionAdapter(QuantityValueMapper(this, asset, 0), 6))
                .subscribeOn(AppSchedulers.background)
                .toFlowable(),
            true
        )

    /**
     * Mirrors value into a MediatorLiveData. A mediator observes its sources only while it has an
     * active observer of its own.
     */
    val valueLiveData: MediatorLiveData<CharSequence> =
        MediatorLiveData<CharSequence>().apply {
            addSource(this@QuantityKeyboardViewModel.value, LiveDataExtensions.ObserverAdapter(ValueForwarder(this, 2)))
        }

    override val instrumentType: InstrumentTypeModel
        get() = valueUseCase.instrumentType

    override val firstLabel: String
        get() = buttonsUseCase.firstLabel

    override fun onFirstAction() = buttonsUseCase.onFirstAction()

    override val secondLabel: String
        get() = buttonsUseCase.secondLabel

    override fun onSecondAction() = buttonsUseCase.onSecondAction()

    override val thirdLabel: String
        get() = buttonsUseCase.thirdLabel

    override fun onThirdAction() = buttonsUseCase.onThirdAction()

    override val fourthLabel: String
        get() = buttonsUseCase.fourthLabel

    override fun onFourthAction() = buttonsUseCase.onFourthAction()

    /**
     * Parses the text once, then updates three things in order: the shown text, the validation
     * result against the repository limits, and the repository quantity. The raw string is stored
     * exactly as typed. The quantity is updated even when validation fails.
     */
    fun updateValue(newValue: String) {
        val useCase = valueUseCase
        val amount = newValue.parseAmount()
        useCase.valueText.value = newValue
        val repository = useCase.repo
        useCase.validationResult.value = useCase.marginFormat.validate(amount, repository.limits)
        repository.state.updateQuantity(amount, repository.asset)
    }

    /**
     * Deactivation runs before super.onCleared and mirrors the activation in the first init block.
     */
    override fun onCleared() {
        repo.state.setActive(false)
        super.onCleared()
    }

    /**
     * Kotlin runs initializers in declaration order. The state therefore becomes active after
     * assetState, value and valueLiveData exist, but before valueUseCase.start runs below.
     */
    init {
        repo.state.setActive(true)
    }

    // Members the keypad dialog reads.

    /** Typing is limited to the asset's quantity scale. */
    val quantityFilter: android.text.InputFilter = QuantityInputFilter(asset.qtyScale)

    /** The step buttons' steps and labels. */
    val formatters: quantitypanel.QuantityButtonsUseCase
        get() = buttonsUseCase

    /** The panel: the quantity in use, and whether it can still step down or up. */
    val panelState = QuantityPanelStateData(valueUseCase)

    /** The subtitle (what a unit is) shows only where the type has one, dimmed while the typed value is out of the limits. */
    val subtitleVisible: LiveData<Boolean> = androidx.lifecycle.MutableLiveData(resources.subtitle != null)
    /**
     * Recomputed on every new validation result, so it tracks each updateValue call.
     */
    val subtitleEnabled: LiveData<Boolean> = valueUseCase.validationResult.map { it.isValid }

    /**
     * Started during construction. The handle is kept so the next init block can register it for
     * disposal.
     */
    private val quantitySubscription = valueUseCase.start()

    init {
        addDisposable(quantitySubscription)
    }
}
