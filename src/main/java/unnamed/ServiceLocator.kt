package unnamed

import com.quavenor.core.data.prefs.PrefsHolder

/** The services a screen reaches through a component. */
class ServiceLocator private constructor(@Suppress("unused") private val component: Any) {

    /** Where the amount calculator keeps the amount it applies. */
    fun amountSettings(): AmountSettings = AmountSettings

    /** The applied amount, kept under "amount_value" (the calculator's restore reads it back). */
    object AmountSettings {
        fun saveAmount(amount: Double) {
            PrefsHolder.prefs.putDouble(amount, "amount_value")
        }
    }

    companion object {
        fun from(component: Any): ServiceLocator = ServiceLocator(component)
    }
}
