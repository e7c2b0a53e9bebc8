package amountcalculator

import io.reactivex.Flowable

/** The preset deal amounts the amount calculator offers. */
interface AmountCalculatorPresetsUseCase {
    fun observePresets(): Flowable<List<Double>>
}
