package model

import com.quavenor.option_pending_orders.settings.data.OptionPendingOrderSettingsSelectedInputType

/** One editable field of the pending-order settings screen, as shown: its text, whether it is selected or wrong. */
data class InputField(
    val type: OptionPendingOrderSettingsSelectedInputType,
    val text: String,
    val isSelected: Boolean,
    val isError: Boolean
)
