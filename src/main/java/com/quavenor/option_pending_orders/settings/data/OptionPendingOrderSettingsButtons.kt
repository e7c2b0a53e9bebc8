/*
 * Holds the state of the settings screen's cancel and confirm buttons, including whether
 * confirming opens the deposit flow.
 */
package com.quavenor.option_pending_orders.settings.data

import com.quavenor.core.LazyString
import com.quavenor.core.ui.compose.button.IqButtonState

data class OptionPendingOrderSettingsButtons(
    val isCancelBtnVisible: Boolean,
    val confirmBtnState: IqButtonState,
    val confirmBtnText: LazyString,
    val isOpenDepositOnConfirm: Boolean
) {
    companion object {
        /**
         * Starting state: the cancel button is hidden, confirm is disabled with empty text, and
         * confirming does not open the deposit flow.
         */
        val DEFAULT =
            OptionPendingOrderSettingsButtons(
                isCancelBtnVisible = false,
                confirmBtnState = IqButtonState.DISABLED,
                confirmBtnText = LazyString.EMPTY,
                isOpenDepositOnConfirm = false
            )
    }
}
