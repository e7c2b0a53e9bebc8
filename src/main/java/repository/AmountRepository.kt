package repository

/** Where the amount picked in the calculator goes for the deal panel to read. */
interface AmountRepository {
    fun setAmount(amount: Double)
}
