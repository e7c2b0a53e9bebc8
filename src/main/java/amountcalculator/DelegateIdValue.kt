package amountcalculator

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.microservices.risks.response.Exposure
import com.quavenor.keyboard.calculator.models.KeyboardFocusedField

/** The calculator's state: the typed amount and coefficient, the field in focus, the balance and its limits. */
data class DelegateIdValue(
    val amount: String = "",
    val coefficient: String = "",
    val focusedField: KeyboardFocusedField = KeyboardFocusedField.NONE,
    val balance: BalanceData? = null,
    val exposure: Exposure? = null,
    val minorUnits: Int = 2,
)
