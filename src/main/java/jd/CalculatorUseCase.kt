package jd

/** Reports deposits to the install-attribution service (AppsFlyer), in the user's currency. */
interface CalculatorUseCase {
    fun setCurrency(currency: String)

    fun trackDeposit(value: Double?, currency: String)
}
