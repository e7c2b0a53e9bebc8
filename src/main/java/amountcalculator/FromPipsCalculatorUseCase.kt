package amountcalculator

/** The calculator's state as it opens, from the selected balance. */
interface FromPipsCalculatorUseCase {
    fun getState(): DelegateIdValue
}
