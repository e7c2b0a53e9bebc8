package buttons

import com.quavenor.R
import com.quavenor.core.LazyString
import com.quavenor.core.ui.compose.button.IqButtonState
import com.quavenor.option_pending_orders.settings.data.OptionPendingOrderSettingsButtons
import com.quavenor.popups_api.OptionPendingOrderSettingsPopup.Companion.OptionPendingOrderSettingsState
import deallimits.DealLimit
import java.math.BigDecimal

/** The buttons of the pending-order settings screen. */
interface ButtonsUseCase {
    fun getButtons(
        state: OptionPendingOrderSettingsState,
        investment: BigDecimal,
        limits: DealLimit,
        isBalanceValid: Boolean,
        isConfirmBtnLoading: Boolean
    ): OptionPendingOrderSettingsButtons
}

/**
 * An existing order may be cancelled. Confirm is off under the least deal and loading while it
 * runs; over the balance it opens the deposit instead.
 */
class ButtonsUseCaseImpl : ButtonsUseCase {
    override fun getButtons(
        state: OptionPendingOrderSettingsState,
        investment: BigDecimal,
        limits: DealLimit,
        isBalanceValid: Boolean,
        isConfirmBtnLoading: Boolean
    ): OptionPendingOrderSettingsButtons = OptionPendingOrderSettingsButtons(
        isCancelBtnVisible = state is OptionPendingOrderSettingsState.OptionPendingOrderSettingsUpdate,
        confirmBtnState = when {
            isConfirmBtnLoading -> IqButtonState.LOADING
            investment < limits.amount.min -> IqButtonState.DISABLED
            else -> IqButtonState.DEFAULT
        },
        confirmBtnText = LazyString.from(if (isBalanceValid) R.string.apply else R.string.deposit),
        isOpenDepositOnConfirm = !isBalanceValid
    )
}
