/*
 * Lays out the amount calculator as one column. From top to bottom it shows close and reset, the
 * amount field through the currency mask, and the coefficient with divide and multiply. Below
 * those come two suggestion rows, the digit keypad, and a row of dot, backspace, clear and apply.
 * It reads the view model's compose state and fund state and forwards every tap to the given
 * callbacks, keeping no state of its own.
 */
package com.quavenor.keyboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import com.quavenor.widgets_compose.keypad.data.KeypadItem
import com.quavenor.widgets_compose.keypad.data.KeypadNumber
import keyboard.KeyboardInput

/** The calculator: the amount field in the balance currency's mask, the keypad and its actions. */
@Composable
internal fun AmountCalculatorContent(
    viewModel: AmountCalculatorViewModel,
    onKeyboardInput: (KeyboardInput) -> Unit,
    onCloseClick: () -> Unit,
    onApplyClick: () -> Unit,
    onClearClick: () -> Unit,
    onKeyboardVisibilityChanged: (Boolean) -> Unit,
    onLastValuesVisibilityChanged: (Boolean) -> Unit,
    onTextChanged: (String) -> Unit,
    onBackspaceClick: () -> Unit,
    onIncreaseClick: () -> Unit,
    onDecreaseClick: () -> Unit,
    onResetClick: () -> Unit,
) {
    // Both values are read once per composition; the field and texts show them as of that moment.
    val state = viewModel.getComposeState().value
    val fund = viewModel.fundState().value
    Column {
        Row {
            TextButton(onClick = onCloseClick) { Text("✕") }
            TextButton(onClick = onResetClick) { Text("↺") }
        }
        // The field holds the raw amount text; the mask is added only for display, and gaining or
        // losing focus reports keyboard visibility.
        BasicTextField(
            value = state.amount,
            onValueChange = onTextChanged,
            visualTransformation = AmountCalculatorTransformation(fund.currencyFormat),
            modifier = Modifier.onFocusChanged { onKeyboardVisibilityChanged(it.isFocused) },
        )
        Text(state.coefficient)
        Row {
            TextButton(onClick = onDecreaseClick) { Text("÷") }
            TextButton(onClick = onIncreaseClick) { Text("×") }
        }
        Row {
            // The presets row reports false and the last-amounts row reports true, so the flag
            // means "last amounts shown".
            TextButton(onClick = { onLastValuesVisibilityChanged(false) }) { Text(fund.presets.joinToString(" ")) }
            TextButton(onClick = { onLastValuesVisibilityChanged(true) }) { Text(fund.lastAmount.joinToString(" ")) }
        }
        // Keypad entries are split into rows of three in declaration order, with the last row
        // holding any remainder.
        KeypadNumber.entries.chunked(3).forEach { keys ->
            Row { keys.forEach { key -> TextButton(onClick = { onKeyboardInput(key) }) { Text(key.digit.toString()) } } }
        }
        Row {
            // The dot goes through the same keyboard-input callback as the digits, while backspace
            // and clear have their own callbacks.
            TextButton(onClick = { onKeyboardInput(KeypadItem.DOT) }) { Text(".") }
            TextButton(onClick = onBackspaceClick) { Text("⌫") }
            TextButton(onClick = onClearClick) { Text("C") }
            TextButton(onClick = onApplyClick) { Text("✓") }
        }
    }
}
