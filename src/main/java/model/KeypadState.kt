package model

import com.quavenor.core.data.mediators.BalanceData
import java.math.BigDecimal

/** What the pending-order settings screen shows under its fields. */
sealed class KeypadState {
    /** Nothing. */
    object Hidden : KeypadState()

    /** The balance chooser, with [selected] marked. */
    data class Balances(val real: BalanceData, val practice: BalanceData, val selected: BalanceData) : KeypadState()

    /** The keypad editing [amount]; [min] is the least that may be entered. */
    data class Amount(val amount: String, val min: BigDecimal) : KeypadState()
}
