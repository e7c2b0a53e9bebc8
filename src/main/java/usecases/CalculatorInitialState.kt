package usecases

/**
 * The amount calculator as it opens: the amount text ([initialState]), the amount's step, the
 * currency's decimals and symbol, whether the balance is real, and the coefficient text.
 */
data class CalculatorInitialState(
    val initialState: String = "",
    val step: Double = 1.0,
    val digits: Int = 2,
    val currencySymbol: String = "",
    val isReal: Boolean = false,
    val coefficient: String = ""
)

/** The calculator's state as it opens, from the selected balance. */
interface FromPipsCalculatorUseCase {
    fun getState(): CalculatorInitialState
}
