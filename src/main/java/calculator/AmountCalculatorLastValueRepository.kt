package calculator

/** The last amounts typed into the amount calculator, per instrument type, oldest first. */
interface AmountCalculatorLastValueRepository {
    fun getValues(instrumentType: Int): List<Double>
    fun getLastValue(instrumentType: Int): Double
    fun addValue(value: Double, instrumentType: Int)

    /** Remembers [value] as confirmed on the balance [balanceId] (kept under the id in place of a type). */
    fun save(value: Double, balanceId: Long) = addValue(value, balanceId.toInt())

    /** Remembers [value] as confirmed on a balance of [balanceType] (kept under the type in place of an instrument type). */
    fun saveLastValue(value: Double, balanceType: Int) = addValue(value, balanceType)
}
