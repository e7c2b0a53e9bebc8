package repository

/** The amounts last dealt with a balance type, newest first. */
interface LastAmountRepository {
    fun getLastAmounts(balanceType: Int): List<Double>
}
