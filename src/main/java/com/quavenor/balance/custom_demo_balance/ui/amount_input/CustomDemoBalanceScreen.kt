/*
 * Builds the popup around one saved text state. The field keeps only digits, and the amount and
 * its validity are parsed again from the text on each recomposition. Presets overwrite the text,
 * and the buttons report to the balance API: cancel sends whatever amount is typed, and OK is
 * enabled only while the amount is in range.
 */
package com.quavenor.balance.custom_demo_balance.ui.amount_input

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.quavenor.R
import com.quavenor.balance.common.di.BalanceComponent
import com.quavenor.balance.custom_demo_balance.data.CustomDemoBalanceParams

/**
 * The custom practice balance popup: the amount is typed in or taken from a preset, and confirmed
 * when it lies within the params' limits; confirming sets the practice balance to it.
 */
@Composable
internal fun CustomDemoBalanceScreen(
    component: BalanceComponent,
    params: CustomDemoBalanceParams
) {
    val api = component.balanceApi
    // Starts from the first preset, or from the minimum when there are no presets: presets 1000
    // and 5000 give "1000". rememberSaveable keeps the typed text across configuration changes.
    var text by rememberSaveable { mutableStateOf((params.presets.firstOrNull() ?: params.minAmount).toString()) }
    // Null for empty text or for digits beyond the Long range.
    val amount = text.toLongOrNull()
    // Both limits are inclusive: with 100..10000, "100" and "10000" pass and "99" fails.
    val valid = amount != null && amount in params.minAmount..params.maxAmount

    // Keyed on Unit, so the shown event is sent once when the popup enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) { api.customDemoBalanceShown() }

    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(text = stringResource(R.string.custom_demo_balance_title))
        // Non-digit characters, pasted ones too, are dropped, so no sign or decimal point reaches
        // the parser.
        OutlinedTextField(
            value = text,
            onValueChange = { value -> text = value.filter(Char::isDigit) },
            singleLine = true,
            isError = !valid,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            supportingText = {
                Text(stringResource(R.string.custom_demo_balance_range, params.minAmount, params.maxAmount))
            },
            modifier = Modifier.fillMaxWidth()
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            params.presets.forEach { preset ->
                TextButton(onClick = { text = preset.toString() }) { Text(preset.toString()) }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Cancel reports 0 when the field is empty or cannot be parsed.
            TextButton(onClick = { api.dismissCustomDemoBalance(amount ?: 0L) }) {
                Text(stringResource(R.string.cancel))
            }
            // requireNotNull cannot fail here: the button is enabled only while valid, and valid
            // needs a non-null amount.
            Button(onClick = { api.confirmCustomDemoBalance(requireNotNull(amount)) }, enabled = valid) {
                Text(stringResource(R.string.ok))
            }
        }
    }
}
