package amountcalculator

import kotlinx.coroutines.flow.MutableStateFlow

/** Whether the amount calculator (the deal amount's keypad) is open over the panel; closed at first. */
class AmountCalculatorVisibilityRepository {
    val isVisible = MutableStateFlow(false)
}
