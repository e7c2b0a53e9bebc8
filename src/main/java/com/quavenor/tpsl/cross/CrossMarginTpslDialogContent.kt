/*
 * Draws the cross-margin TP/SL dialog in Compose from two view models: CrossTpslViewModel holds
 * the take-profit and stop-loss sides, each with a start and an end TpslInputState, and
 * CrossDialogViewModel gives the header texts, the save state, closing and saving. CrossSide draws
 * one side's switch and inputs, and CrossInput draws one input and takes focus on a tap. All four
 * inputs are handed down as one list, so a tap first clears focus on every input and then focuses
 * the tapped one. The keypad shows only while some input is focused, and Save sends
 * viewModel.buildTpsl() to the dialog view model.
 */
package com.quavenor.tpsl.cross

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quavenor.R
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.tpsl.cross.vm.CrossDialogViewModel
import com.quavenor.tpsl.cross.vm.CrossSwitcherState
import com.quavenor.tpsl.cross.vm.CrossTpslViewModel
import com.quavenor.widgets_compose.ErrorStateHolder
import com.quavenor.widgets_compose.keypad.data.KeypadItem
import com.quavenor.widgets_compose.keypad.data.KeypadNumber
import keyboard.KeyboardInput
import kotlinx.coroutines.launch
import tpslinput.TpslInputState

/**
 * Keypad rows from top to bottom; the last row is dot, zero and backspace.
 */
private val keys: List<List<KeyboardInput>> = listOf(
    listOf(KeypadNumber.ONE, KeypadNumber.TWO, KeypadNumber.THREE),
    listOf(KeypadNumber.FOUR, KeypadNumber.FIVE, KeypadNumber.SIX),
    listOf(KeypadNumber.SEVEN, KeypadNumber.EIGHT, KeypadNumber.NINE),
    listOf(KeypadItem.DOT, KeypadNumber.ZERO, KeypadItem.BACKSPACE),
)

/**
 * A number key shows its digit; any input other than a number, dot or backspace gets an empty
 * label.
 */
private fun KeyboardInput.label(): String = when (this) {
    is KeypadNumber -> digit.toString()
    KeypadItem.DOT -> "."
    KeypadItem.BACKSPACE -> "⌫"
    else -> ""
}

/**
 * DELTA is labelled as points; every kind not listed here, PRICE among them, falls back to the
 * price label.
 */
private fun TPSLKind.unitRes(): Int = when (this) {
    TPSLKind.PIPS -> R.string.pips
    TPSLKind.DELTA -> R.string.points
    TPSLKind.PNL -> R.string.in_money
    else -> R.string.price
}

/**
 * The cross-margin TP/SL dialog: the asset, its quote and the deal's margin; for each side an
 * on/off switch, the start input (price, pips or points) and the end input (PnL) with the range
 * error; the keypad of the focused input; Cancel and Save.
 */
@Composable
internal fun CrossMarginTpslDialogContent(viewModel: CrossTpslViewModel, dialogViewModel: CrossDialogViewModel) {
    val scope = rememberCoroutineScope()
    // Read once per composition, so the error text and the Saving check on the Save button both
    // see the same state.
    val saveState = dialogViewModel.saveState.value
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(text = dialogViewModel.getAssetName(), color = Color.White, fontSize = 18.sp)
        Text(text = stringResource(R.string.current_price_n, dialogViewModel.getFormattedQuote()), color = Color(0xFF9DA3B4), fontSize = 13.sp)
        Text(text = dialogViewModel.formattedMargin, color = Color(0xFF9DA3B4), fontSize = 13.sp)
        // The same list goes to both sides so that a tap on any input can clear focus on all four.
        val inputs = listOf(viewModel.takeProfit.start, viewModel.takeProfit.end, viewModel.stopLoss.start, viewModel.stopLoss.end)
        CrossSide(R.string.take_profit, viewModel.takeProfit, inputs)
        CrossSide(R.string.stop_loss, viewModel.stopLoss, inputs)
        // The keypad has no target of its own; onKey is expected to act on whichever input is
        // focused.
        val focused = inputs.any { it.isFocused() }
        if (focused) {
            // Each tap launches in the composition's scope, so a suspending onKey does not block
            // the click handler.
            keys.forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    row.forEach { key ->
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(40.dp)
                                .background(Color(0xFF353A4A), RoundedCornerShape(6.dp))
                                .clickable { scope.launch { viewModel.onKey(key) } },
                            contentAlignment = Alignment.Center
                        ) { Text(text = key.label(), color = Color.White) }
                    }
                }
            }
        }
        // Only an Error state shows a message; other states draw nothing here.
        if (saveState is ErrorStateHolder.Error) {
            Text(text = saveState.message, color = Color(0xFFE0464B), fontSize = 12.sp)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(modifier = Modifier.weight(1f), onClick = { dialogViewModel.close() }) {
                Text(stringResource(R.string.cancel))
            }
            // Save needs pending changes, a valid dialog and both sides within range, and stays
            // disabled while the state is Saving, so a second tap cannot start another save.
            Button(
                modifier = Modifier.weight(1f),
                enabled = viewModel.isChangesAvailable && dialogViewModel.isValid() &&
                    viewModel.takeProfit.rangeValid && viewModel.stopLoss.rangeValid &&
                    saveState != ErrorStateHolder.Saving,
                onClick = { dialogViewModel.save(viewModel.buildTpsl()) }
            ) { Text(stringResource(R.string.save)) }
        }
    }
}

@Composable
private fun CrossSide(titleRes: Int, state: CrossSwitcherState, inputs: List<TpslInputState>) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = stringResource(titleRes), color = Color.White, modifier = Modifier.weight(1f))
            // The switch sets start and end together, so both inputs of a side are always switched
            // on or off as a pair.
            Switch(checked = state.isEnabled, onCheckedChange = { state.start.setEnabled(it); state.end.setEnabled(it) })
        }
        // While a side is off, its inputs, value text and range error are not drawn at all.
        if (state.isEnabled) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                CrossInput(state.start, state.start.kind().unitRes(), Modifier.weight(1f), inputs)
                CrossInput(state.end, state.end.kind().unitRes(), Modifier.weight(1f), inputs)
            }
            if (state.valueText.isNotEmpty()) Text(text = state.valueText, color = Color(0xFF9DA3B4), fontSize = 12.sp)
            // The range error is drawn only when the side reports its value out of range.
            if (!state.rangeValid) Text(text = state.rangeError, color = Color(0xFFE0464B), fontSize = 12.sp)
        }
    }
}

@Composable
private fun CrossInput(input: TpslInputState, unitRes: Int, modifier: Modifier, inputs: List<TpslInputState>) {
    Column(
        modifier = modifier
            .background(if (input.isFocused()) Color(0xFF3D4356) else Color(0xFF2A2E3B), RoundedCornerShape(6.dp))
            .clickable {
                // Clearing every input before focusing this one keeps taps from leaving two inputs
                // focused.
                inputs.forEach { it.setFocused(false) }
                input.setFocused(true)
            }
            .padding(8.dp)
    ) {
        Text(text = stringResource(unitRes), color = Color(0xFF9DA3B4), fontSize = 11.sp)
        // The sign's text is placed directly before the value's text, with no separator.
        Text(text = input.sign.strValue + input.value.text, color = Color.White, fontSize = 15.sp, modifier = Modifier.fillMaxWidth())
    }
}
