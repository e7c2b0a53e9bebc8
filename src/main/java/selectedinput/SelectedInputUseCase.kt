/*
 * Picks what the pending-order settings screen shows under its selected field: the implementation
 * turns each selected input type into a keypad state, either a balance chooser or an amount
 * keypad, and each state is built only from the arguments it needs.
 */
package selectedinput

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.option_pending_orders.settings.data.OptionPendingOrderSettingsSelectedInputType
import java.math.BigDecimal
import model.KeypadState

/** What the pending-order settings screen shows for the selected field. */
interface SelectedInputUseCase {
    fun getKeypadState(
        selectedInput: OptionPendingOrderSettingsSelectedInputType,
        balanceData: BalanceData,
        realBalanceData: BalanceData,
        practiceBalanceData: BalanceData,
        investment: String,
        limits: BigDecimal,
        minProfit: String
    ): KeypadState
}

/** The balance field opens the balance chooser, the investment field the keypad on the typed text. */
class SelectedInputUseCaseImpl : SelectedInputUseCase {
    /**
     * The when has no else branch, so a new input type needs its own branch here before this
     * compiles.
     */
    override fun getKeypadState(
        selectedInput: OptionPendingOrderSettingsSelectedInputType,
        balanceData: BalanceData,
        realBalanceData: BalanceData,
        practiceBalanceData: BalanceData,
        investment: String,
        limits: BigDecimal,
        minProfit: String
    ): KeypadState = when (selectedInput) {
        // Passes the current balance as the selected one, beside the real and practice balances.
        OptionPendingOrderSettingsSelectedInputType.BALANCE_TYPE ->
            KeypadState.Balances(real = realBalanceData, practice = practiceBalanceData, selected = balanceData)
        // Keeps the typed investment as unparsed text, with limits as the keypad's minimum.
        OptionPendingOrderSettingsSelectedInputType.INVESTMENT_TYPE ->
            KeypadState.Amount(amount = investment, min = limits)
    }
}
