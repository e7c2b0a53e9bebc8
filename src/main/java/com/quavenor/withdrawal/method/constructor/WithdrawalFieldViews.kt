/*
 * Draws a payout form's fields and its withdraw button from FieldViewModel and caller state. The
 * expanded and collapsed variants share WithdrawalFieldInput and differ only in the error line.
 * The input reads its value and label from the field and sends edits and focus changes back to the
 * field's callbacks, so what is shown follows the field view model's state.
 */
package com.quavenor.withdrawal.method.constructor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.quavenor.core.ButtonText

/** A form field with its error under it. */
@Composable
fun WithdrawalFieldExpanded(field: FieldViewModel, isLastField: Boolean, withdrawClicked: () -> Unit, sharedModifier: Modifier) {
    Column(sharedModifier.fillMaxWidth().padding(vertical = 4.dp)) {
        WithdrawalFieldInput(field, isLastField, withdrawClicked)
        // The error text comes from the field's buttonText, resolved with the current Context. The
        // tag carries the field's API name so tests can find each field's error.
        Text(field.buttonText.get(LocalContext.current).toString(), color = Color(0xFFD03A3A), modifier = Modifier.testTag("error_" + field.apiField.name))
    }
}

/** A form field without an error. */
@Composable
fun WithdrawalFieldCollapsed(field: FieldViewModel, isLastField: Boolean, withdrawClicked: () -> Unit, sharedModifier: Modifier) {
    Column(sharedModifier.fillMaxWidth().padding(vertical = 4.dp)) {
        WithdrawalFieldInput(field, isLastField, withdrawClicked)
    }
}

/** The last field's keyboard action withdraws; the others go to the next field. */
@Composable
private fun WithdrawalFieldInput(field: FieldViewModel, isLastField: Boolean, withdrawClicked: () -> Unit) {
    // Amount fields get the decimal keyboard and others the text keyboard. onDone is set on every
    // field, but only the last field shows the Done key. The focus callback passed here is what
    // lets the field start validating after it has had the focus.
    OutlinedTextField(
        value = field.value,
        onValueChange = field.onValueChanged,
        label = { Text(field.label.get(LocalContext.current).toString()) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(
            keyboardType = if (field.isAmount) KeyboardType.Decimal else KeyboardType.Text,
            imeAction = if (isLastField) ImeAction.Done else ImeAction.Next
        ),
        keyboardActions = KeyboardActions(onDone = { withdrawClicked() }),
        modifier = Modifier.fillMaxWidth().onFocusChanged(field.onFocusChanged).testTag("field_" + field.apiField.name)
    )
}

/** The withdraw button with the amount in its text, enabled while every field is valid. */
@Composable
fun WithdrawButton(buttonEnabled: State<Boolean>, buttonText: State<ButtonText>, withdrawClicked: () -> Unit, sharedModifier: Modifier) {
    // The enabled flag and the text are read from State here, so the button recomposes when either
    // changes.
    Button(onClick = withdrawClicked, enabled = buttonEnabled.value, modifier = sharedModifier.fillMaxWidth().testTag("withdraw")) {
        Text(buttonText.value.get(LocalContext.current).toString())
    }
}
