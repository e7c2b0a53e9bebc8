/*
 * Builds the list of deposit presets from the shared selection state. On creation it sets the
 * amount once from the first currency and payment-method pair. It then rebuilds the presets
 * whenever the currency, payment method or amount changes, and pushes them to a processor the UI
 * can read. Instances come from the fragment's view-model store, so repeated calls for the same
 * store return the same model.
 */
package com.quavenor.deposit.preset

import analytics.CalculatorUseCase
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import le.AppContextFactory
import app.ApplicationProvider
import ne.BackPressedHelper
import com.quavenor.deposit.DepositSelectionViewModel
import features.FeaturesProvider
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.processors.BehaviorProcessor
import presets.CalculatorUseCaseImpl
import presets.FromPointsCalculatorUseCase
import viewmodel.BaseViewModel

class DepositPresetsViewModel(
    private val presetAmount: Double?,
    private val selectionViewModel: DepositSelectionViewModel,
    private val delegate: CalculatorUseCaseImpl,
    private val analytics: CalculatorUseCase,
    private val validator: FromPointsCalculatorUseCase,
    private val featuresProvider: FeaturesProvider,
) : BaseViewModel() {

    /**
     * A behavior processor, so a late subscriber gets the latest preset list at once; it stays
     * empty until the second chain first emits.
     */
    val presets = BehaviorProcessor.create<List<PresetItem>>()

    /**
     * firstOrError ends this chain after one value, so later changes of currency or method never
     * reset the amount; the amount it writes is what unblocks the presets chain below.
     */
    init {
        // Only the first combination of currency and payment method is used here
        disposeOnCleared(
            Flowable.combineLatest(
                selectionViewModel.currencyProcessor.distinctUntilChanged(),
                selectionViewModel.payMethods().distinctUntilChanged(),
                BiFunction { currency, payMethod -> delegate.initialAmount(currency, payMethod, presetAmount) }
            )
                .firstOrError()
                .subscribe { amount -> selectionViewModel.amountProcessor.onNext(amount) }
        )

        // combineLatest waits until each of the three sources has emitted, so no presets appear
        // before an amount exists; the amount is not passed through distinctUntilChanged, so every
        // amount emission rebuilds the list.
        disposeOnCleared(
            Flowable.combineLatest(
                selectionViewModel.currencyProcessor.distinctUntilChanged(),
                selectionViewModel.payMethods().distinctUntilChanged(),
                selectionViewModel.amountProcessor,
                Function3 { currency, payMethod, amount -> delegate.createPresets(currency, payMethod, amount) }
            )
                .subscribe { presets.onNext(it) }
        )
    }

    companion object {
        /**
         * depositPreset becomes presetAmount, which reaches initialAmount only on the first
         * currency and method pair.
         */
        fun get(f: Fragment, depositPreset: Double? = null): DepositPresetsViewModel {
            val factory = object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The factory runs only when the store holds no instance yet, so the features
                    // provider and use cases are built once per store.
                    val featuresProvider = AppContextFactory.create(
                        ApplicationProvider.provide(BackPressedHelper.forFragment(f))
                    ).featuresProvider()
                    // The cast is unchecked because create is generic; the provider below only
                    // ever asks for this class.
                    @Suppress("UNCHECKED_CAST")
                    return DepositPresetsViewModel(
                        presetAmount = depositPreset,
                        selectionViewModel = DepositSelectionViewModel.create(f),
                        delegate = CalculatorUseCaseImpl(featuresProvider, FromPointsCalculatorUseCase()),
                        analytics = CalculatorUseCase(),
                        validator = FromPointsCalculatorUseCase(),
                        featuresProvider = featuresProvider,
                    ) as T
                }
            }
            return ViewModelProvider(f.viewModelStore,
                factory).get(
                DepositPresetsViewModel::class.java)
        }
    }

}
