/*
 * Renders the pending-order settings as a column of texts read from the view model's states: the
 * asset name, one line per input field and the keypad's content for the selected field. An
 * optional cancel text and the confirm text close the column.
 */
package com.quavenor.option_pending_orders.settings.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.quavenor.R
import model.KeypadState

/** The pending-order settings: the asset and direction, the fields, what the selected field offers and the buttons. */
@Composable
fun OptionPendingOrderSettingsScreen(viewModel: OptionPendingOrderSettingsViewModel) {
    val context = LocalContext.current
    val fields = viewModel.fieldsState.value
    val buttons = viewModel.buttonsState.value
    Column {
        BasicText(fields.assetName)
        viewModel.inputFields.value.forEach { BasicText(it.text) }
        // The when covers the keypad's three states; Hidden adds no row, so the column shrinks.
        when (val keypad = viewModel.keypadState.value) {
            is KeypadState.Balances -> BasicText(keypad.selected.currency.code)
            is KeypadState.Amount -> BasicText(keypad.amount)
            KeypadState.Hidden -> Unit
        }
        if (buttons.isCancelBtnVisible) {
            BasicText(context.getString(R.string.cancel), Modifier.clickable(onClick = viewModel::onCloseClick))
        }
        // The confirm text is resolved against the context on each composition and has no click
        // handler here.
        BasicText(buttons.confirmBtnText.get(context).toString())
    }
}
