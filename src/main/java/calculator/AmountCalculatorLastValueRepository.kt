package calculator

/** The last amounts typed into the amount calculator, per instrument type, oldest first. */
interface AmountCalculatorLastValueRepository {
    fun getValues(instrumentType: Int): List<Double>
    fun getLastValue(instrumentType: Int): Double
    fun addValue(value: Double, instrumentType: Int)
}
